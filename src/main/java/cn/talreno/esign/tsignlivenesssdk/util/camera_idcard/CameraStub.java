/*
 * Declares an empty package-private class with no members or behavior.
 */
package cn.talreno.esign.tsignlivenesssdk.util.camera_idcard;

class CameraStub {
}
