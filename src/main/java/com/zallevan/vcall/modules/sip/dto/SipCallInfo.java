package com.zallevan.vcall.modules.sip.dto;

import java.io.Serializable;

/**
 * Travels with the video call between the panel and VideoControlActivity; the stand-in call needs
 * nothing in it.
 */
public class SipCallInfo implements Serializable {
}
