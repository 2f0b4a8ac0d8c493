/*
 * Adapts a native audio segmenter to the LibFactory.JNI contract; Init creates the cyclic buffer,
 * its reader and the native state, and must run before SendData or GetCallbackData. Each SendData
 * stores samples as little-endian bytes, asks the native side for speech start and end, and
 * updates detect, begin and end. Once speech begins, GetCallbackData reads buffered audio, and
 * Exit frees the native state.
 */
package com.baidu.nuomivoicerecognition.android;

import com.baidu.nuomispeech.easr.EasrFactory;
import com.baidu.nuomispeech.easr.EasrNativeJniInterface;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class ModeVad_JNI implements LibFactory.JNI 
{
	static EasrNativeJniInterface jni = EasrFactory.makeJni();
  boolean begin;
  CycleBuffer buffer;
  int detect;
  boolean end;
  private CycleBuffer.CycleReader reader;
  private static String sResFile;
  int writePosition;
  
  public static void setResFile(String path)
  {
    sResFile = path;
  }
  
  private static byte[] shortArrayToByteArray(short[] samples, ByteBuffer byteBuffer, ByteOrder byteOrder)
  {
    int length = samples.length;
    ByteBuffer target = byteBuffer;
    // The given buffer is reused only if it holds 2 bytes per sample; SendData passes null, so a
    // new one is made on each call.
    if ((target == null) || (target.capacity() < length * 2))
      target = ByteBuffer.allocate(2 * samples.length);
    ((Buffer) target).clear();
    target.order(byteOrder);
    for (int j = 0; j < length; ++j)
      target.putShort(j * 2, samples[j]);
    return target.array();
  }
  
  public int Detect()
  {
    return this.detect;
  }
  
  public int EnableNoiseDetection(boolean enable)
  {
    return 0;
  }

  public int Exit()
  {
    jni.AudioSegFree();
    return 0;
  }
  
  public int GetCallbackData(byte[] data, int length)
  {
    int read = 0;
    // Returns 0 until a speech start has been seen.
    if (this.begin)
      read = this.reader.read(data, 0, length);
    return read;
  }
  
  public int GetParam(int param)
  {
    return 0;
  }
  
  public int GetVADVersion()
  {
    return 0;
  }
  
  public int Init()
  {
    this.buffer = new CycleBuffer();
    this.reader = this.buffer.reader();
    jni.AudioSegInitial(sResFile, 0);
    return 0;
  }
  
  public int SendData(short[] samples, int length)
  {
    this.buffer.write(shortArrayToByteArray(samples, null, ByteOrder.LITTLE_ENDIAN), 0, length * 2);
    this.writePosition += length;
    String result = jni.AudioSegDetect(samples, length, false);
    
    // result holds "<speechStart> <speechEnd>"
    String[] parts = result.split(" ");
    int speechStart = Integer.parseInt(parts[0]);
    int speechEnd = Integer.parseInt(parts[1]);
    
    // -4 is tested first and sets detect to 3 whatever speechEnd is.
    if(speechStart == -4)
    {
      this.detect = 3;
    } else if(speechStart < 0 && speechEnd < 0)
    {
      this.detect = 0;
    } else if(speechStart >= 0 && speechEnd < 0)
    {
      // begin and end are only set, never cleared, here, so later start-only results leave detect
      // unchanged.
      if(!this.begin)
      {
        this.begin = true;
        this.detect = 1;
        // Example: writePosition 50000 gives 18000, while 20000 is floored to 0.
        this.reader.setPosition(Math.max(0, this.writePosition - 32000));
      }
    } else if(this.end)
    {
    } else 
    {
      this.end = true;
      this.detect = 2;
    }

    return 0;
  }
  
  public void SetLogLevel(int level)
  {
  }
  
  public int SetParam(int param, int value)
  {
    return 0;
  }
}
