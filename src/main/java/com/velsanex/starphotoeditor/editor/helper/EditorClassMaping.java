/*
 * Rebuilds a ViewContainer from a stored ItemModel by matching its class-name string against the
 * fully qualified names of ImageDraw, StarDraw and TextDraw. The matching draw object is then
 * wrapped together with a tool configuration.
 */
package com.velsanex.starphotoeditor.editor.helper;

import android.graphics.Bitmap;

import com.velsanex.starphotoeditor.editor.model.ImageItemModel;
import com.velsanex.starphotoeditor.editor.model.ItemModel;
import com.velsanex.starphotoeditor.editor.model.StarItemModel;
import com.velsanex.starphotoeditor.editor.model.TextItemModel;
import com.velsanex.starphotoeditor.editor.model.ToolInfoModel;
import com.velsanex.starphotoeditor.editor.view.ImageDraw;
import com.velsanex.starphotoeditor.editor.view.StarDraw;
import com.velsanex.starphotoeditor.editor.view.TextDraw;
import com.velsanex.starphotoeditor.editor.view.ViewContainer;

public class EditorClassMaping {

	/**
	 * The bitmap is used only for image and star items, and textColor and contentText only for
	 * text items; a class name matching none of the three yields null.
	 */
	public static ViewContainer classMaping(ItemModel itemModel, Bitmap bitmap, String textColor, String contentText) {
		ViewContainer viewContainer = null;
		if(itemModel.getClsName().equals(ImageDraw.class.getName())) {
			ImageDraw imageDraw = new ImageDraw(new ImageItemModel(bitmap));
			viewContainer = new ViewContainer(itemModel, imageDraw, new ToolInfoModel());
		} else if(itemModel.getClsName().equals(StarDraw.class.getName())) {
			if(itemModel.isNotMoveY()) itemModel.setNotMoveY(true);
			StarDraw starDraw = new StarDraw(new StarItemModel(bitmap));
			// Star items get a toolbar with the down, up and rotate buttons hidden and twisting
			// turned off.
			ToolInfoModel toolInfoModel = new ToolInfoModel();
			toolInfoModel.setDownBtnVisible(false);
			toolInfoModel.setUpBtnVisible(false);
			toolInfoModel.setRotateBtnVisible(false);
			toolInfoModel.setTwist(false);
			viewContainer = new ViewContainer(itemModel, starDraw, toolInfoModel);
		} else if(itemModel.getClsName().equals(TextDraw.class.getName())) {
			TextDraw textDraw = new TextDraw(new TextItemModel(contentText, textColor));
			viewContainer = new ViewContainer(itemModel, textDraw, new ToolInfoModel());
		}
		return viewContainer;
	}
}
