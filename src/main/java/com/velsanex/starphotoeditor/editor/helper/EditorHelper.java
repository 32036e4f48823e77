/*
 * Renders the editor's CanvasView to PNG files and saves or loads the editor state as XML. Both
 * image methods reset the view's and each item's scale and translation to identity, draw, and then
 * restore them, so the output is unzoomed. The cropping variant then cuts out the canvas area,
 * halves it and centre-crops it to a default size. makeXMLData writes the document that
 * loadImageDataForSAX parses through SAXItemLoadParser, and parse results come back through
 * IParsingResult.
 */
package com.velsanex.starphotoeditor.editor.helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.velsanex.starphotoeditor.common.log.Logger;
import com.velsanex.starphotoeditor.editor.model.EditorLoadModel;
import com.velsanex.starphotoeditor.editor.parser.SAXItemLoadParser;
import com.velsanex.starphotoeditor.editor.view.CanvasView;
import com.velsanex.starphotoeditor.editor.view.ViewContainer;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class EditorHelper {
	/**
	 * Draws the whole view into a w by h RGB_565 bitmap and saves it as dir + title; view must be
	 * a CanvasView or the casts throw ClassCastException.
	 */
	public static void makeImageFile(View view, String dir, String title, int w, int h) {
		Bitmap bmp = null;
		
		Bitmap.Config config = Bitmap.Config.RGB_565;
		bmp = Bitmap.createBitmap(w, h, config);
		Canvas canvas = new Canvas(bmp);
		
		float tempScale = ((CanvasView)view).scale;
		float tempTransX = ((CanvasView)view).translateX;
		float tempTransY = ((CanvasView)view).translateY;
		
		((CanvasView)view).scale = 1.0f;
		((CanvasView)view).translateX = 0f;
		((CanvasView)view).translateY = 0f;
		// Zoom and pan are zeroed on the view and on every item so that everything is drawn at its
		// unscaled position.
		for(int i = 0; i < ((CanvasView)view).getViewContainerList().size(); i++) {
			((CanvasView)view).getViewContainerList().get(i).getItemModel().setScale(1.0f);
			((CanvasView)view).getViewContainerList().get(i).getItemModel().setTranslateX(0f);
			((CanvasView)view).getViewContainerList().get(i).getItemModel().setTranslateY(0f);
		}
		
		view.draw(canvas);
		
		((CanvasView)view).scale = tempScale;
		((CanvasView)view).translateX = tempTransX;
		((CanvasView)view).translateY = tempTransY;
		for(int i = 0; i < ((CanvasView)view).getViewContainerList().size(); i++) {
			((CanvasView)view).getViewContainerList().get(i).getItemModel().setScale(tempScale);
			((CanvasView)view).getViewContainerList().get(i).getItemModel().setTranslateX(tempTransX);
			((CanvasView)view).getViewContainerList().get(i).getItemModel().setTranslateY(tempTransY);
		}
		
		onMakeImageFile(dir, title, bmp);
		bitmapRecycle(bmp);
	}
	/**
	 * 화면에 그려지는 view를 기반으로 아이템 사진 생성
	 * 
	 * 순서 1. ViewGroup을 Bitmap 형태로 추출한다.
	 * 2. createBitmap을 이용해서 캔버스의 영역과 동일한 부분을 추출한다.
	 * 3. 추출된 Bitmap을 리사이즈 한다. 
	 * 4. 3에서 리사이즈한 Bitmap의 가운데가 되도록 하고 default 크기만큼 추출한다.
	 * 4-1. 3에서 리사이즈한 Bitmap이 default 크기보다 작을 경우 리사이즈한 Bitmap의 크기만큼만 추출한다.
	 * @param dir
	 * @param title
	 * @param defaultWidth
	 * @param defaultHeight
	 */
	public static void makeImageFile(View view, String dir, String title, int surfaceW, int surfaceH, int defaultWidth, int defaultHeight) {
		// The first bitmap matches the view's full size; the canvas region is cut from it
		// afterwards using the view's canvas bounds.
		Bitmap originBmp = null;
		
		Bitmap.Config config = Bitmap.Config.RGB_565;
		int viewWidth = view.getWidth();
		int viewHeight = view.getHeight();
		originBmp = Bitmap.createBitmap(viewWidth, viewHeight, config);
		Canvas canvas = new Canvas(originBmp);
		
		float tempScale = ((CanvasView)view).scale;
		float tempTransX = ((CanvasView)view).translateX;
		float tempTransY = ((CanvasView)view).translateY;
		
		((CanvasView)view).scale = 1.0f;
		((CanvasView)view).translateX = 0f;
		((CanvasView)view).translateY = 0f;
		for(int i = 0; i < ((CanvasView)view).getViewContainerList().size(); i++) {
			((CanvasView)view).getViewContainerList().get(i).getItemModel().setScale(1.0f);
			((CanvasView)view).getViewContainerList().get(i).getItemModel().setTranslateX(0f);
			((CanvasView)view).getViewContainerList().get(i).getItemModel().setTranslateY(0f);
		}
		
		view.draw(canvas);
		
		((CanvasView)view).scale = tempScale;
		((CanvasView)view).translateX = tempTransX;
		((CanvasView)view).translateY = tempTransY;
		for(int i = 0; i < ((CanvasView)view).getViewContainerList().size(); i++) {
			((CanvasView)view).getViewContainerList().get(i).getItemModel().setScale(tempScale);
			((CanvasView)view).getViewContainerList().get(i).getItemModel().setTranslateX(tempTransX);
			((CanvasView)view).getViewContainerList().get(i).getItemModel().setTranslateY(tempTransY);
		}
		
		CanvasView concreteView = (CanvasView)view;
		int canvasX = (int)concreteView.getCanvasX();
		int canvasY = (int)concreteView.getCanvasY();
		int canvasW = (int)concreteView.getCanvasW();
		int canvasH = (int)concreteView.getCanvasH();
		
		// 예외처리
		// 1. canvas X 또는 Y가 Bitmap의 width, height 보다 크거나 0보다 작을 경우
		if(canvasX > viewWidth) {
			// An out-of-range canvas origin falls back to 0 rather than being clamped to the edge,
			// and canvasW and canvasH are left unchanged, so the region must still fit inside the
			// view bitmap.
			canvasX = 0;
		} else if(canvasX < 0) {
			canvasX = 0;
		}
		if(canvasY > viewHeight) {
			canvasY = 0;
		} else if(canvasY < 0) {
			canvasY = 0;
		}
		
		Bitmap bmp = Bitmap.createBitmap(originBmp, canvasX, canvasY, canvasW, canvasH);	// 화면에 보이는 영역의 그림 추출
		// equals is an identity check here; createBitmap can hand back its source, and recycling
		// it in that case would destroy the bitmap still in use.
		if(bmp.equals(originBmp)) {
			// 동일할 경우
		} else {
			// 틀릴 경우
			bitmapRecycle(originBmp);
		}
		// The canvas region is halved, so an 800x600 canvas becomes 400x300.
		int resizeBitmapW = canvasW / 2;
		int resizeBitmapH = canvasH / 2;
		Bitmap resizeBmp = Bitmap.createScaledBitmap(bmp, resizeBitmapW, resizeBitmapH, true);
		
		if(resizeBmp.equals(bmp)) {
			// 동일할 경우
		} else {
			// 틀릴 경우
			bitmapRecycle(bmp);
		}
		
		// Centres the default-size window in the resized bitmap: with 400x300 and a 200x200
		// default, outX = 200 - 100 = 100 and outY = 150 - 100 = 50.
		int outX = (resizeBitmapW / 2) - (defaultWidth / 2);
		int outY = (resizeBitmapH / 2) - (defaultHeight / 2);
		int outWidth = defaultWidth;
		int outHeight = defaultHeight;
		
		// 예외처리
		// 1. outX, outY가 Bitmap의 width, height 보다 크거나 0보다 작을 경우
		if(outX < 0) {
			// With a 500x500 default on 400x300, outX = -50 and outY = -100 become 0, and the size
			// shrinks below to 400x300, so the whole resized bitmap is kept.
			outX = 0;
		} else if(outX > resizeBitmapW) {
			outX = 0;
		}
		if(outY < 0) {
			outY = 0;
		} else if(outY > resizeBitmapH) {
			outY = 0;
		}
		// 2. width와 height가 Bitmap의 width와 height 보다 클 경우
		if(outWidth > resizeBitmapW) {
			outWidth = resizeBitmapW;
		}
		if(outHeight > resizeBitmapH) {
			outHeight = resizeBitmapH;
		}
		Bitmap outputBmp = Bitmap.createBitmap(resizeBmp, outX, outY, outWidth, outHeight); // 크기가 변경된 그림을 캔버스 가운데 부분을 추출
		
		
		if(resizeBmp.equals(outputBmp)) {
			// 동일할 경우
		} else {
			// 틀릴 경우
			bitmapRecycle(resizeBmp);
		}
		
		onMakeImageFile(dir, title, outputBmp);
		bitmapRecycle(originBmp);
		bitmapRecycle(outputBmp);
		bitmapRecycle(bmp);
	}
	
	/**
	 * Creates dir if needed and writes bmp as PNG to dir + title; the two are joined without a
	 * separator, so dir must end with one. The bitmap is recycled in every case, even after an
	 * IOException, so callers must not use it afterwards.
	 */
	public static void onMakeImageFile(String dir, String title, Bitmap bmp) {
		File file = new File(dir);
		if(!file.exists()) {
			file.mkdirs();
		}
		
		String downloadPath = dir + title;
		File saveFile = new File(downloadPath);
		FileOutputStream fos = null;
		try {
			saveFile.createNewFile();
			fos = new FileOutputStream(saveFile);
			// PNG is lossless, so the quality value 100 has no effect.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
		} catch (IOException ioe) {
			Logger.e("", ioe);
		} finally {
			if(fos != null) {
				try {
					fos.close();
				} catch (IOException ioe) {
					Logger.e("", ioe);
				}
			}
			bitmapRecycle(bmp);
		}
	}
	
	/**
	 * XML 형태로 데이터를 만든다.
	 * @param xmlModel
	 */
	public static boolean makeXMLData(EditorLoadModel xmlModel) {
		File file = new File(xmlModel.getDir());
		
		if(!file.exists()) {
			file.mkdirs();
		}
		
		// Any existing file is deleted first, so opening the FileWriter in append mode still
		// starts from an empty file.
		File saveFile = new File(xmlModel.getDir() + xmlModel.getTitle());
		if(saveFile.exists()) {
			saveFile.delete();
		}
		BufferedWriter bw = null;
		boolean ret = false;
		try {
			saveFile.createNewFile();
			bw = new BufferedWriter(new FileWriter(saveFile, true));
			String xmlTitle = "<?xml version = '1.0' encoding = 'UTF-8'?>";
			bw.write(xmlTitle);
			bw.newLine();
			bw.write("<item>");
			bw.newLine();
			bw.write("<item_data>");
			bw.newLine();
			// Each container becomes one clsName element holding the class name, followed directly
			// by the item model's XML fragment and then the content's XML fragment.
			for(int i = 0; i < xmlModel.getViewContainerList().size(); i++) {
				bw.write("<clsName>");
				bw.newLine();
				bw.write(xmlModel.getViewContainerList().get(i).getItemModel().getClsName());
				bw.write(xmlModel.getViewContainerList().get(i).getItemModel().setXMLParser());
				bw.write(xmlModel.getViewContainerList().get(i).getiContent().setXMLParser());
				bw.write("</clsName>");
				bw.newLine();
			}
			bw.write("</item_data>");
			bw.newLine();
			bw.write(xmlModel.setXMLParser());
			bw.write("</item>");
			bw.newLine();
			// ret becomes true only after every write has succeeded; close can still turn it false
			// because closing flushes the buffered text.
			ret = true;
		} catch (IOException ioe) {
			ret = false;
			Logger.e("", ioe);
		} finally {
			if(bw != null) {
				try {
					bw.close();
				} catch (IOException ioe) {
					// 버퍼가 기록되지 못했으므로 실패로 처리
					ret = false;
					Logger.e("", ioe);
				}
			}
		}
		return ret;
	}
	
	/**
	 * Parses dir + title with a SAXItemLoadParser that receives both the model and parsingResult.
	 * Every setup, file or parse exception goes to onFail instead of being thrown, and the method
	 * returns true on every path, so callers must rely on the callbacks.
	 */
	public static boolean loadImageDataForSAX(EditorLoadModel xmlModel, IParsingResult parsingResult) {
		File file = new File(xmlModel.getDir() + xmlModel.getTitle());
		SAXParserFactory factory = SAXParserFactory.newInstance();
		FileInputStream fis = null;
		try {
			SAXParser sp = factory.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			// 외부 엔티티는 읽지 않는다
			xr.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					// Every external entity resolves to empty input, so no outside content is read
					// while parsing.
					return new InputSource(new StringReader(""));
				}
			});
			SAXItemLoadParser handler = new SAXItemLoadParser(xmlModel, parsingResult);
			xr.setContentHandler(handler);
			// InputStreamReader uses the platform charset, which matches how makeXMLData writes
			// the file.
			fis = new FileInputStream(file);
			xr.parse(new InputSource(new InputStreamReader(fis)));
		} catch (ParserConfigurationException pce) {
			parsingResult.onFail(pce);
		} catch (SAXException se) {
			parsingResult.onFail(se);
		} catch (FileNotFoundException e) {
			parsingResult.onFail(e);
		} catch (IOException e) {
			parsingResult.onFail(e);
		} finally {
			if(fis != null) {
				try {
					fis.close();
				} catch (IOException ioe) {
					Logger.e("", ioe);
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Callbacks run on whatever thread calls loadImageDataForSAX; EditorHandler calls it from a
	 * worker thread.
	 */
	public interface IParsingResult {
		public void onSuccess();
		public void onFail(Exception exception);
	}
	
	/**
	 * Accepts null so that callers can recycle optional bitmaps without checking first.
	 */
	public static void bitmapRecycle(Bitmap bmp) {
		if(bmp != null)
			bmp.recycle();
	}
	
}
