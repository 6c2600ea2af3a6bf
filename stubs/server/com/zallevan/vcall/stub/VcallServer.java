package com.zallevan.vcall.stub;

// SKELETON (server helper writes the stand-in)
public class VcallServer {
    public static VcallServer start(int httpPort, int pushPort) {
        return new VcallServer();
    }

    public String getBaseUrl() {
        return null;
    }

    public int getPushPort() {
        return 0;
    }

    public String issueToken(String userId) {
        return null;
    }

    public String getUserName(String userId) {
        return null;
    }

    public String getAuths(String userId) {
        return null;
    }

    public void stop() {
    }
}
