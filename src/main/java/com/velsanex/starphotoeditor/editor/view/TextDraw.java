/*
 * Renders a text item into a bitmap and then draws that bitmap like an image item. The constructor
 * sets the model's text paint before calling drawText, because getTextW and getTextH return 0
 * without it and drawText measures and paints with it. Width is the widest line with spaces
 * counted, and height is the ink height of the whole text. drawText turns these into a padded
 * bitmap of at least a minimum size. Serialization writes the text itself, not the bitmap.
 */
package com.velsanex.starphotoeditor.editor.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.velsanex.starphotoeditor.R;
import com.velsanex.starphotoeditor.common.global.GlobalApplication;
import com.velsanex.starphotoeditor.editor.model.ItemModel;
import com.velsanex.starphotoeditor.editor.model.TextItemModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *이미지의 그림을 그리고 위치를 남겨두어 정확한 위치에서 다음을 받을수 있도록 하기위해
 */
public class TextDraw extends ItemDraw {
	private TextItemModel textItemModel = null;
	 private Paint bitmapPaint = null;
	public TextDraw(TextItemModel textItemModel) {
		this.textItemModel = textItemModel;
		textItemModel.setTextPaint();
		textItemModel.setBitmap(drawText(getTextW(), getTextH()));	
		paint = new Paint();
        paint.setColor(0x11FF0000);		
        bitmapPaint = new Paint();
		bitmapPaint.setAntiAlias(true);
		bitmapPaint.setFilterBitmap(true);
		bitmapPaint.setDither(true);
		
        rectMargin = GlobalApplication.getInstance().getResources().getDimension(R.dimen.edit_tool_rect_margin);
	}

	@Override
	public void draw(Canvas canvas, float width, float height,
			float scale, float zoomCenterX, float zoomCenterY,
			ItemModel itemModel) {		
		// The guard checks the text, not the bitmap; the bitmap was built from the same text in
		// the constructor.
		if (textItemModel.getContentText()!=null) {
			float left = itemModel.getX();
			float top = itemModel.getY();
			float right = itemModel.getX() + itemModel.getW();
			float bottom = itemModel.getY() + itemModel.getH();			
			RectF bitmapRect = new RectF(left, top, right, bottom);
			canvas.save();
			canvas.translate(itemModel.getTranslateX() * itemModel.getScale(), itemModel.getTranslateY() * itemModel.getScale());//확대비율 반영
			canvas.scale(itemModel.getScale(), itemModel.getScale(),width/2,height/2);
			canvas.rotate(itemModel.getDegrees(),itemModel.getX()+itemModel.getW()/2,itemModel.getY()+itemModel.getH()/2);
			canvas.drawBitmap(textItemModel.getBitmap(), null, bitmapRect, bitmapPaint);
			if(itemModel.isEdit())canvas.drawRect(bitmapRect, paint);			
			canvas.restore();			
		}		
	}

	@Override
	public void bitmapRecycle() {
		textItemModel.bitmapRecycle();
	}

	@Override
	public void setJsonData(JSONObject jsonObject) {
		try {
			// Only the text is stored in JSON; the bitmap can be rebuilt from it with drawText.
			jsonObject.put("contentText", textItemModel.getContentText());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public String setXMLParser(){
		StringBuffer contentBuffer=new StringBuffer();
		contentBuffer.append("<contentText>");
		// The text is HTML-escaped so that markup characters cannot break the element; the colour
		// is appended unchanged.
		contentBuffer.append(TextUtils.htmlEncode(textItemModel.getContentText()));
		contentBuffer.append("</contentText>"); 
		contentBuffer.append("<textColor>");
		contentBuffer.append(textItemModel.getTextColor());
		contentBuffer.append("</textColor>");	
		return contentBuffer.toString();
	}	

	/**
	 * text를 이용하여 bitmap을 다시생성한다.
	 * @param defaultWidth
	 * @param defaultHeight
	 * @return
	 */
	public Bitmap drawText(int defaultWidth,int defaultHeight) {     
		Bitmap.Config config = Bitmap.Config.ARGB_8888;
		float iconSize = GlobalApplication.getInstance().getResources().getDimension(R.dimen.edit_tool_icon_size);
		float minWHValue = GlobalApplication.getInstance().getResources().getDimension(R.dimen.edit_tool_min_value);
		float drawPlusValues = GlobalApplication.getInstance().getResources().getDimension(R.dimen.edit_text_draw_plus_value);	
		String[] lines = textItemModel.getContentText().split("\n");
		
		// Each line gets defaultHeight plus three paddings; the width is the widest line plus one
		// padding. Example: width 100, height 20, two lines, padding 10, icon 40, minimum 20 gives
		// a 110 by 70 bitmap against minimums of 100 by 60. Neither minimum applies, and the first
		// baseline is at y 50.
		int bitmapHeight =  (int) (defaultHeight*lines.length+3*drawPlusValues);
		int bitmapWidth = (int) (defaultWidth+ drawPlusValues);
		int startX = 0;
		int startY = (int) (iconSize + drawPlusValues);
		float minWidthValue = iconSize + iconSize;
		float minHeightValue = iconSize/2 + iconSize/2;
		minWidthValue = minWidthValue + minWHValue ;
		minHeightValue = minHeightValue + minWHValue;
		
		if(bitmapHeight < minHeightValue )bitmapHeight = (int) minHeightValue;
		if(bitmapWidth < minWidthValue ){
			bitmapWidth = (int) minWidthValue;
			// The cast binds before the division, so iconSize is truncated first and then halved
			// as an integer.
			startX = (int) iconSize/2;
		}
		
		Bitmap resultBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, config);
		Canvas canvas = new Canvas(resultBitmap);
		Rect rect = new Rect();
		textItemModel.textPaint.getTextBounds(
				textItemModel.getContentText(), 
				0, 
				textItemModel.getContentText().length(),
				rect
		);
		// split drops trailing empty lines; each baseline moves down by the ink height of the
		// whole text.
		for(int i=0;i<lines.length;i++){
			canvas.drawText(lines[i], startX, startY, textItemModel.textPaint);		
			startY += getTextH();
		}
				
		return resultBitmap;
	}

	public int getTextW() {		
		if(textItemModel.getContentText()!=null && textItemModel.textPaint!=null){
			Rect textRect = new Rect();
			int w = 0;
			String[] lines = textItemModel.getContentText().split("\n");
			for (int i=0;i<lines.length;i++)
			{
				// j comes from the original line, and the replacement is one char for one, so it
				// matches the rebuilt string's length.
				int j = lines[i].length();

				StringBuffer sb = new StringBuffer();
				for(int k=0;k < lines[i].length();k++){
					if(lines[i].charAt(k) == ' '){
						sb.append('손');//스페이스 값이 아닌값으로 바꿔서 width를 넓힌다. 
					}else{
						sb.append(lines[i].charAt(k));
					}
				}				
				String tempString = sb.toString();
				textItemModel.textPaint.getTextBounds(tempString, 0, j, textRect);//textPaint값을 이용(bold값이 들어갈경우)
				// Keeps the largest bounds width over all lines.
				if (textRect.width() >= w) {
					w = textRect.width();
				}	
			}		
			
			return w;	
		}else{
			return 0;
		}
		
		
	}
	
	public int getTextH(){
		int result = 0;
		if(textItemModel.getContentText()!=null && textItemModel.textPaint!=null){
			Rect textRect = new Rect();	
			textItemModel.textPaint.getTextBounds(textItemModel.getContentText(), 0, textItemModel.getContentText().length(), textRect);//textPaint값을 이용(bold값이 들어갈경우)
			// Bounds top lies above the baseline and bottom lies below it, so the absolute
			// difference is the ink height of the full text measured as one run.
			result = Math.abs(textRect.top-textRect.bottom);
		}
		return result;				
	}
	
	@Override
	public Bitmap getBitmap() {
		return textItemModel.getBitmap();
	}
	@Override
	public void setBitmap(Bitmap bitmap) {
		textItemModel.setBitmap(bitmap);
	}
}
