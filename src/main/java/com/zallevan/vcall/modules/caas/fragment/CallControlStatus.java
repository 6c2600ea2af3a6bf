package com.zallevan.vcall.modules.caas.fragment;

/**
 * The meeting controls a host can switch; the name is what the server takes and sends.
 */
public enum CallControlStatus {
	ALLSILENCE, ENDALLSILENCE, RECORDING, ENDRECORDING, LOCKED, ENDLOCKED
}
