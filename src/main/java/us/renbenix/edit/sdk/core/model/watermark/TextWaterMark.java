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

    private int lineCount;
    private float charWidth;
    private float lineHeight;
    private Paint paint;
    private Rect bounds2;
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
        if(bounds2==null) bounds2 = new Rect();

        if(content==null) {
            Log.e(TAG,"have no content in TextWaterMark");
            return;
        } else {
            lineCount = 1;
            int length2 = 0;
            int maxline2 = 0;
            for(int i=0;i<content.length();i++) {
                if(content.charAt(i)=='\n') {
                    lineCount ++;
                    maxline2 = (maxline2>length2)?maxline2:length2;
                    length2 = 0;
                } else {
                    length2 ++;
                }
            }
            maxline2 = (maxline2>length2)?maxline2:length2;

            paint.setTextSize(fontSize);
            paint.getTextBounds(content,0,content.length(),bounds2);
            charWidth = (content.length()-lineCount+1)==0?0:(float)bounds2.width()/(content.length()-lineCount+1);
            lineHeight = bounds2.height();
            width = maxline2==0?(charWidth*content.length()):(charWidth*maxline2);
            height = (bounds2.height()+lineSpacing)*(lineCount-1)+bounds2.height();
        }
    }

}
