package com.yunos.tv.edu.business.manager;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

/**
 * Stand-in for the host's speech manager; hands on to Android's TextToSpeech and logs what it
 * spoke under the tag TtsManager.
 */
public class TtsManager {
    private static final String TAG = "TtsManager";
    private static final TtsManager INSTANCE = new TtsManager();
    private Context context;
    private TextToSpeech tts;

    public static TtsManager getInstance() {
        return INSTANCE;
    }

    /**
     * Called by the host's application at start.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        tts = null;
    }

    private boolean say(String text, int queueMode) {
        // The engine is made on first use, and only after init has given a context; before init
        // nothing is spoken and say returns false.
        if (tts == null && context != null) {
            tts = new TextToSpeech(context, null);
        }
        boolean spoken = tts != null && tts.speak(text, queueMode, null, TAG) == TextToSpeech.SUCCESS;
        if (spoken) {
            Log.i(TAG, "speak " + text);
        }
        return spoken;
    }

    public boolean speak(String text, UtteranceProgressListener listener) {
        if (tts != null && listener != null) {
            tts.setOnUtteranceProgressListener(listener);
        }
        return say(text, TextToSpeech.QUEUE_FLUSH);
    }

    public boolean speakNormal(String text) {
        return say(text, TextToSpeech.QUEUE_ADD);
    }

    public void stop() {
        if (tts != null) {
            tts.stop();
            Log.i(TAG, "stop");
        }
    }
}
