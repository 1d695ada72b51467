package com.netease.mpay.ui.login;

import com.netease.mpay.task.base.TaskCallback;

import java.util.function.Consumer;

/** A page's TaskCallback that shows why a request failed. */
abstract class Reply implements TaskCallback {
    private final Consumer<String> messages;

    Reply(Consumer<String> messages) {
        this.messages = messages;
    }

    @Override
    public void onFailed(TaskCallback.ErrorType error, String message) {
        messages.accept(message);
    }
}
