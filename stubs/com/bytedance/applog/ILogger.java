// Stand-in for Bytedance's attribution SDK (com.bytedance.applog): receives the SDK's log lines.
package com.bytedance.applog;

public interface ILogger {
    void log(String message, Throwable throwable);
}
