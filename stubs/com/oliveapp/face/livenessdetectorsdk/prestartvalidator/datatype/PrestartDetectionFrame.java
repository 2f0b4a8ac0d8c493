// Stand-in for the face-liveness SDK's pre-start frame bean.
package com.oliveapp.face.livenessdetectorsdk.prestartvalidator.datatype;

public class PrestartDetectionFrame {
}
