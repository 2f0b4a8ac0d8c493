package com.baidu.nuomispeech;

/**
 * The model VAD. Its native model is not part of the app, so it detects speech by energy, as
 * EventManagerVadMfe does.
 */
class EventManagerVadModule extends EventManagerVadMfe {

    EventManagerVadModule(EventContext context, String prefix) {
        super(context, prefix);
    }
}
