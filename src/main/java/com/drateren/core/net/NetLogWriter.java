/*
 * Receives one-line traffic summaries from a client so they can be written to its log.
 */
package com.drateren.core.net;

/**
 * 通讯日志输出。客户端把收发的报文摘要交给它写入日志文件，可为 null(不写)。
 */
public interface NetLogWriter {

    void writeLog(String msg);
}
