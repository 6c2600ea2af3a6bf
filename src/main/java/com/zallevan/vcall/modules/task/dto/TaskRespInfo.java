package com.zallevan.vcall.modules.task.dto;

import java.io.Serializable;

// SKELETON (tasks helper fills it)
public class TaskRespInfo implements Serializable {
}
