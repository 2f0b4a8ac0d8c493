/*
 * Holds an error number and message pair; toString renders the message followed by the number in
 * parentheses, for example "timeout (5)".
 */
package com.baidu.tuan.core.dataservice.mapi;

public class MApiMsg
{
  private String errorMsg;
  private long errorNo;

  public MApiMsg(long errorNo, String errorMsg)
  {
    this.errorNo = errorNo;
    this.errorMsg = errorMsg;
  }

  public String getErrorMsg()
  {
    return this.errorMsg;
  }

  public long getErrorNo()
  {
    return this.errorNo;
  }

  public void setErrorMsg(String errorMsg)
  {
    this.errorMsg = errorMsg;
  }

  /**
   * Takes an int, which is widened to long when stored.
   */
  public void setErrorNo(int errorNo)
  {
    this.errorNo = errorNo;
  }

  public String toString()
  {
    return this.errorMsg + " (" + this.errorNo + ")";
  }
}
