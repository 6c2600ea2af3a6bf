package com.zallevan.vcall.modules.sip.dto;

import java.io.Serializable;

// SKELETON (video helper fills it)
public class SipCallInfo implements Serializable {
}
