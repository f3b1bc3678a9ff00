/*
 * Builds chat bubbles from SpeechBubble with fixed construction values and tighter label padding;
 * the two-argument form uses the BOTTOM position.
 */
package com.quavolia.tennis.ui.menu;

import com.quavolia.tennis.ui.SpeechBubble;
import com.quavolia.tennis.ui.TennisAssets;

class ChatSpeechBubble extends SpeechBubble {

    public ChatSpeechBubble(TennisAssets tennisAssets, int position, String speech) {
        super(tennisAssets, position, 0.75f, 224f, speech);
        getLabelCell().padLeft(-8f);
        getLabelCell().padTop(0f);
    }

    public ChatSpeechBubble(TennisAssets tennisAssets, String speech) {
        this(tennisAssets, SpeechBubble.BOTTOM, speech);
    }
}
