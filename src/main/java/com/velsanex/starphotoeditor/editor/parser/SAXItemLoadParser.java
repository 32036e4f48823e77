/*
 * Rebuilds a saved editor layout from XML as a SAX handler. Page-level values (view size, scale,
 * canvas offsets, background image, contents id) go straight into the EditorLoadModel.
 * startElement clears the shared text buffer and opens an item, characters gathers text, and
 * endElement turns the buffered text into a value chosen by the element name. Item values are
 * collected in the current ItemModel and in the bitmap, contentText and textColor fields, and are
 * combined into a ViewContainer when the clsName element closes. That container is appended to the
 * list the model already holds, and closing an item element calls parsingResult.onSuccess.
 */
package com.velsanex.starphotoeditor.editor.parser;

import android.graphics.Bitmap;
import android.util.Base64;

import com.velsanex.starphotoeditor.common.util.BitmapUtil;
import com.velsanex.starphotoeditor.editor.helper.EditorClassMaping;
import com.velsanex.starphotoeditor.editor.helper.EditorHelper;
import com.velsanex.starphotoeditor.editor.model.EditorLoadModel;
import com.velsanex.starphotoeditor.editor.model.ItemModel;
import com.velsanex.starphotoeditor.editor.view.ViewContainer;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * One instance parses one document: itemModel, bitmap, contentText, textColor and clsName are
 * plain fields carried between callbacks, so the order of elements in the XML decides which values
 * each container receives.
 */
public class SAXItemLoadParser extends DefaultHandler {

	/**
	 * xml load시 데이터를 가지고 있을 model
	 */
	private EditorLoadModel model = null;

	/**
	 * xml load StringBuffer
	 */
	private StringBuffer buffer = null;

	/**
	 * 컨테이너 아이템 정보를 가지고 있을 model
	 */
	private ItemModel itemModel = null;

	/**
	 * 컨테이너에 나타나있는 bitmap object
	 */
	private Bitmap bitmap = null;

	/**
	 * contentText 글
	 */
	private String contentText = null;

	/**
	 * Raw text of the most recent textColor element, handed to the container factory unparsed;
	 * like bitmap and contentText it is not cleared after a container is built, so an item without
	 * its own textColor element receives the previous value.
	 */
	private String textColor = null;

	/**
	 * 컨테이너 list
	 */
	private ArrayList<ViewContainer> viewContainerList = null;

	/**
	 * 컨테이너 class명
	 */
	private String clsName = null;

	/**
	 * Called each time an item element closes; it is stored without a null check, so a null
	 * callback fails only when that element ends.
	 */
	private EditorHelper.IParsingResult parsingResult = null;

	/**
	 * The list is given to the model before parsing starts, so containers added in endElement show
	 * up in the model without a final copy step.
	 */
	public SAXItemLoadParser(EditorLoadModel model, EditorHelper.IParsingResult parsingResult){
		this.model = model;
		this.parsingResult = parsingResult;
		buffer = new StringBuffer();
		/**
		 * 컨테이너 list
		 */
		viewContainerList = new ArrayList<ViewContainer>();
		model.setViewContainerList(viewContainerList);
	}

	/**
	 * The buffer is reset at every start tag and never at an end tag, so the text read in
	 * endElement is everything since the most recent start tag; for a leaf element that is just
	 * its own value.
	 */
	@Override
	public void startElement(String uri, String localName, String qName,
			   				 Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		// clsName is matched ignoring case and opens a new ItemModel, while x is matched exactly;
		// the class name is the text inside clsName before its first x child, so <clsName> Name
		// <x>10</x> gives clsName "Name" once <x> starts.
		if(qName.equalsIgnoreCase("clsName")){
			/***********************************************************
			 *initialized
			 ***********************************************************/
			itemModel = new ItemModel();

		}else if(qName.equals("x")){
			/***********************************************************
			 * xml종료되고 클래스명으로 클래스 로드함...
			 * 처음에 받아서 저장해놓음...
			 ***********************************************************/
			clsName = buffer.toString().trim();
		}
		/***********************************************************
		 * 파싱하고 있는 string 초기화...
		 ***********************************************************/
		buffer = new StringBuffer();
	}

	/**
	 * A parser may split one text node over several calls, so pieces are appended here and only
	 * read when the element ends.
	 */
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		/***********************************************************
		 * 발견된 string을 붙임...
		 * 여기서 출력을 하게 되면 길게 들어갔을 경우 여러번 출력됨...
		 ***********************************************************/
		buffer.append(ch, start, length);
	}

	/**
	 * Booleans use Boolean.valueOf, which gives true only for "true" in any letter case, so "TRUE"
	 * is true but " true" or "1" is false.
	 */
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);

		// Integer fields use Integer.parseInt with no trim, so text like " 480" or "480.0" throws
		// NumberFormatException out of the handler, whereas the Float parsers used for other
		// fields accept surrounding whitespace.
		if(qName.equalsIgnoreCase("viewWidth")){
			/***********************************************************
			 * 현재 뷰의 넓이
			 ***********************************************************/
			model.setOriginalW(Integer.parseInt(buffer.toString()));

		}else if(qName.equalsIgnoreCase("viewHeight")){
			/***********************************************************
			 * 현재 뷰의 높이
			 ***********************************************************/
			model.setOriginalH(Integer.parseInt(buffer.toString()));

		}else if(qName.equalsIgnoreCase("viewScale")){
			/***********************************************************
			 * 현재 뷰가 리사이즈된 비율
			 ***********************************************************/
			model.setViewScale(Float.parseFloat(buffer.toString()));

		}else if(qName.equalsIgnoreCase("canvasX")){
			/***********************************************************
			 * 캔버스 X 좌표
			 ***********************************************************/
			model.setCanvasX(Float.parseFloat(buffer.toString()));

		}else if(qName.equalsIgnoreCase("canvasY")){
			/***********************************************************
			 * 캔버스 Y 좌표
			 ***********************************************************/
			model.setCanvasY(Float.parseFloat(buffer.toString()));

		}else if(qName.equalsIgnoreCase("backgroundBitmapArray")){
			/***********************************************************
			 * 배경 비트맵 이미지 byte
			 ***********************************************************/
			byte[] bytes = Base64.decode(buffer.toString(), Base64.DEFAULT);
			// The background arrives as Base64 text, is decoded to bytes and then to a Bitmap by
			// BitmapUtil; text that is not valid Base64 makes Base64.decode throw
			// IllegalArgumentException.
			model.setBitmap(BitmapUtil.getBitmapByByteArray(bytes, 1));

		}else if(qName.equalsIgnoreCase("contentsId")){
			/***********************************************************
			 * contentsId
			 ***********************************************************/
			model.setContentsId(buffer.toString());

		}else if(qName.equalsIgnoreCase("portCanvasX")){
			/***********************************************************
			 * 배경 비트맵 이미지 X 좌표
			 ***********************************************************/
			model.setPortCanvasX(Integer.parseInt(buffer.toString()));

		}else if(qName.equalsIgnoreCase("portCanvasY")){
			/***********************************************************
			 * 배경 비트맵 이미지 Y 좌표
			 ***********************************************************/
			model.setPortCanvasY(Integer.parseInt(buffer.toString()));

		}else if(qName.equalsIgnoreCase("clsName")){
			/***********************************************************
			 * 클래스명을 저장해놓은 변수를 itemModel에 set 해준다음
			 * 클래스별 obj를 만들어서 add 해줌...
			 ***********************************************************/
			itemModel.setClsName(clsName);
			// The container is built from the ItemModel filled by the child elements plus the
			// latest bitmap, textColor and contentText values; because this runs on the clsName
			// end tag, those child elements must appear before clsName closes.
			ViewContainer viewContainer  = EditorClassMaping.classMaping(itemModel, bitmap, textColor, contentText);
			/***********************************************************
			 * 컨테이너 list 에 add
			 ***********************************************************/
			viewContainerList.add(viewContainer);

		}else if(qName.equalsIgnoreCase("x")){
			/***********************************************************
			 * 아이템 x 좌표
			 ***********************************************************/
			itemModel.setX(Float.valueOf(buffer.toString()));

		}else if(qName.equalsIgnoreCase("y")){
			/***********************************************************
			 * 아이템  Y 좌표
			 ***********************************************************/
			itemModel.setY(Float.valueOf(buffer.toString()));

		}else if(qName.equalsIgnoreCase("w")){
			/***********************************************************
			 * 아이템 넓이
			 ***********************************************************/
			itemModel.setW(Float.valueOf(buffer.toString()));

		}else if(qName.equalsIgnoreCase("h")){
			/***********************************************************
			 * 아이템 높이
			 ***********************************************************/
			itemModel.setH(Float.valueOf(buffer.toString()));

		}else if(qName.equalsIgnoreCase("degrees")){
			/***********************************************************
			 * 아이템 회전한 degree
			 ***********************************************************/
			itemModel.setDegrees(Float.valueOf(buffer.toString()));

		}else if(qName.equalsIgnoreCase("leftRightReverse")){
			/***********************************************************
			 * 아이템 horizontal 대칭 여부
			 ***********************************************************/
			itemModel.setbLeftRightReverse(Boolean.valueOf(buffer.toString()));

		}else if(qName.equalsIgnoreCase("upDownReverse")){
			/***********************************************************
			 * 아이템 vertical 대칭 여부
			 ***********************************************************/
			itemModel.setbUpDownInversion(Boolean.valueOf(buffer.toString()));

		}else if(qName.equalsIgnoreCase("notMoveY")){
			/***********************************************************
			 * 아이템 y축이동 되는지 여부
			 ***********************************************************/
			itemModel.setNotMoveY(Boolean.valueOf(buffer.toString()));

		}else if(qName.equalsIgnoreCase("minScale")){
			/***********************************************************
			 * 아이템 유지할 최소 사이즈
			 ***********************************************************/
			itemModel.setMinScale(Float.valueOf(buffer.toString()));

		}else if(qName.equalsIgnoreCase("originalBitmapW")){
			/***********************************************************
			 * 아이템 넓이 원본 사이즈
			 ***********************************************************/
			itemModel.setOriginalBitmapW(Float.valueOf(buffer.toString()));

		}else if(qName.equalsIgnoreCase("originalBitmapH")){
			/***********************************************************
			 * 아이템 높이 원본 사이즈
			 ***********************************************************/
			itemModel.setOriginalBitmapH(Float.valueOf(buffer.toString()));

		}else if(qName.equalsIgnoreCase("bitmapByteArray")){
			/***********************************************************
			 * 아이템 이미지 bitmap obj
			 ***********************************************************/
			/***********************************************************
			 * string 안에서 문자를 추출하여 조합해서 다시 byte[] 생성
			 ***********************************************************/
			byte[] bytes = Base64.decode(buffer.toString(), Base64.DEFAULT);
			// Kept in a field rather than in the ItemModel, so it reaches a container only when
			// the enclosing clsName ends; later items reuse this bitmap until another
			// bitmapByteArray element arrives.
			bitmap = BitmapUtil.getBitmapByByteArray(bytes, 1);

		}else if(qName.equalsIgnoreCase("contentText")){
			/***********************************************************
			 * text용 contentText 글
			 ***********************************************************/
			contentText = buffer.toString();

		}else if(qName.equalsIgnoreCase("textColor")){
			/***********************************************************
			 *  text용 contentText 글의 컬러값
			 ***********************************************************/
			textColor = buffer.toString();
		}else if(qName.equalsIgnoreCase("item")){
			/***********************************************************
			 *  마지막 파싱하고 완료메시지를 보냄
			 ***********************************************************/
			parsingResult.onSuccess();
		}
	}
}
