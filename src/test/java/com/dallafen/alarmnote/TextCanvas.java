package com.dallafen.alarmnote;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyCanvas;

/** Robolectric's legacy canvas, which also writes the text drawn on a bitmap into its description. */
@Implements(Canvas.class)
public class TextCanvas extends ShadowLegacyCanvas {
	
	@Implementation
	protected void drawText(String text, float x, float y, Paint paint) {
		super.drawText(text, x, y, paint);
		appendDescription("\ntext: " + text);
	}
	
	@Implementation
	protected void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
		drawText(text.subSequence(start, end).toString(), x, y, paint);
	}
}
