// Stand-in for the Aliyun player SDK's stream definitions: only automatic switching.
package com.aliyun.player.source;

public enum Definition {
    DEFINITION_AUTO
}
