// Stand-in for the face-liveness SDK's action codes: the prompt resource name of each action.
package com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype;

public class FacialActionType {
    public static final int MOUTH_OPEN = 1;
    public static final int EYE_CLOSE = 3;
    public static final int HEAD_LEFT = 51;
    public static final int HEAD_RIGHT = 52;
    public static final int HEAD_UP = 53;
    public static final int HEAD_SHAKE = 60;

    public static String getStringResourceName(int actionType) {
        switch (actionType) {
            case MOUTH_OPEN:
                return "oliveapp_step_hint_mouthopen";
            case EYE_CLOSE:
                return "oliveapp_step_hint_eyeclose";
            case HEAD_LEFT:
                return "oliveapp_step_hint_headleft";
            case HEAD_RIGHT:
                return "oliveapp_step_hint_headright";
            case HEAD_UP:
                return "oliveapp_step_hint_headup";
            case HEAD_SHAKE:
                return "oliveapp_step_hint_headshake";
            default:
                return "oliveapp_step_hint_normal";
        }
    }
}
