/*
 * Empty marker interface. BaseHttpSender implements it and names it in its createRequest error
 * message.
 */
package cn.talreno.network.util.http;

public interface HttpSpec {
}
