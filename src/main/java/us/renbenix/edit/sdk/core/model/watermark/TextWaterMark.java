/*
 * Text watermark sized from its string: measure counts lines on newlines, measures the whole
 * content with a Paint at fontSize, and writes width and height into the base class, so it must
 * run after content, font size and line spacing are set.
 */
package us.renbenix.edit.sdk.core.model.watermark;

import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

public final class TextWaterMark extends WaterMark {
    private static String TAG = "TextWaterMark";

    private String text;
    private float fontSize;
    private int color;
    private int lineSpacing;
    private int offsetX;
    private int offsetY;

    /**
     * Derived by measure; lineCount defaults to 1 for a single line.
     */
    private int lineCount;
    private float charWidth;
    private float lineHeight;
    private Paint paint;
    private Rect textBounds;
    private String content;

    public TextWaterMark() {
        type = "text";
        lineCount = 1;
    }

    private String getText() {
        return text;
    }

    private void setText(String newText) {
        text = newText;
    }

    private void setFontSize(float newFontSize) {
        fontSize = newFontSize;
    }

    private float getFontSize() {
        return fontSize;
    }

    private void setOffsetX(int newOffsetX) {
        offsetX = newOffsetX;
    }

    private int getOffsetX() {
        return offsetX;
    }

    private void setColor(int newColor) {
        color = newColor;
    }

    private int getColor() {
        return color;
    }

    private void setLineSpacing(int newSpace) {
        lineSpacing = newSpace;
    }

    private int getLineSpacing() {
        return lineSpacing;
    }

    private void setOffsetY(int newOffsetY) {
        offsetY = newOffsetY;
    }

    private int getOffsetY() {
        return offsetY;
    }

    private float getCharWidth() {
        return charWidth;
    }

    private float getLineHeight() {
        return lineHeight;
    }

    private void setContent(String newContent) {
        content = newContent;
    }

    private String getContent() {
        return content;
    }

    // Measures the content to derive line count, per-character width and the mark's size.
    private void measure() {
        if(paint==null) paint = new Paint();
        if(textBounds==null) textBounds = new Rect();

        // Without content the earlier size and metrics stay unchanged.
        if(content==null) {
            Log.e(TAG,"have no content in TextWaterMark");
            return;
        } else {
            lineCount = 1;
            int lineLength = 0;
            int maxLineLength = 0;
            // Tracks the longest run of characters between newlines, counted in characters, not
            // pixels.
            for(int i=0;i<content.length();i++) {
                if(content.charAt(i)=='\n') {
                    lineCount ++;
                    maxLineLength = (maxLineLength>lineLength)?maxLineLength:lineLength;
                    lineLength = 0;
                } else {
                    lineLength ++;
                }
            }
            // Counts the last line, which has no trailing newline.
            maxLineLength = (maxLineLength>lineLength)?maxLineLength:lineLength;

            paint.setTextSize(fontSize);
            paint.getTextBounds(content,0,content.length(),textBounds);
            // The divisor is the number of non-newline characters; for "ab\ncde" with bounds 50
            // wide that is 6-2+1=5, giving charWidth 10, and width becomes 10*3=30.
            charWidth = (content.length()-lineCount+1)==0?0:(float)textBounds.width()/(content.length()-lineCount+1);
            lineHeight = textBounds.height();
            // maxLineLength is 0 only when the content is empty or all newlines, where charWidth
            // is already 0, so width is 0.
            width = maxLineLength==0?(charWidth*content.length()):(charWidth*maxLineLength);
            // Each gap between lines adds the bounds height plus lineSpacing; three lines with
            // height 20 and spacing 5 give 25*2+20=70.
            height = (textBounds.height()+lineSpacing)*(lineCount-1)+textBounds.height();
        }
    }

}
