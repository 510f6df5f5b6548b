package com.vp.cso.hrvreport;

public class JNIChange {

  // Used to load the 'native-lib' library on application startup.
  static {
    // Runs once when the class is loaded; a missing library throws UnsatisfiedLinkError.
    System.loadLibrary("native-lib");
  }

  public JNIChange() {}

  /**
   * A native method that is implemented by the 'native-lib' native library, which is packaged with
   * this application.
   */
  public native String stringFromJNI();


  /**
   * Generate HRV report data
   * @param rrdata 传入数据rr的数据集合
   * @param taglen 所有Temp rr的数量
   * @return HRV report values
   */
  public native int[] hrvAnalysisReport(int[] rrdata, int taglen);

  /**
   * Native ECG filter; the meaning of each parameter is set by native-lib.
   */
  public native int ecgFilter(
          int[] insrc,
          int[] outsrc,
          int[] sinArr,
          int cosL,
          int len,
          int preXlen,
          int flg,
          float ecgGain,
          int samplerate,
          int fVol,
          int fCh,
          int alpha_int);
}
