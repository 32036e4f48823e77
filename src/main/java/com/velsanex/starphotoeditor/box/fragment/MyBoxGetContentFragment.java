/*
 * Lists the saved box edits in a grid and lets the user pick one to hand back to the calling
 * activity. After the confirm dialog, onLoad queues a load on an EditorHandler. On success the
 * background and each item are redrawn onto a bitmap at the original size and written to the temp
 * directory. share then sets that file's Uri as an OK result and finishes the activity. setAdapter
 * rebuilds boxList from the JSON directory on create and on resume.
 */
package com.velsanex.starphotoeditor.box.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.velsanex.starphotoeditor.R;
import com.velsanex.starphotoeditor.box.adapter.BoxAdapter;
import com.velsanex.starphotoeditor.box.model.BoxModel;
import com.velsanex.starphotoeditor.common.Constants;
import com.velsanex.starphotoeditor.common.fragment.BaseFragment;
import com.velsanex.starphotoeditor.common.log.Logger;
import com.velsanex.starphotoeditor.editor.handler.EditorHandler;
import com.velsanex.starphotoeditor.editor.helper.EditorHelper;
import com.velsanex.starphotoeditor.editor.interfaces.OnLoadListener;
import com.velsanex.starphotoeditor.editor.model.EditorLoadModel;
import com.velsanex.starphotoeditor.editor.model.ItemModel;
import com.velsanex.starphotoeditor.editor.view.CanvasView;
import com.velsanex.starphotoeditor.editor.view.ViewContainer;

import java.io.File;
import java.util.ArrayList;

public class MyBoxGetContentFragment extends BaseFragment {
	/**
	 * setAdapter refills this instance in place rather than replacing it, since the adapter was
	 * built from it.
	 */
	private ArrayList<BoxModel>	boxList		= new ArrayList<BoxModel>();
	private BoxAdapter			adapter		= null;
	private GridView			gridView	= null;
	private TextView			emptyText	= null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View containerView = inflater.inflate(R.layout.edit_box_fragment, container, false);
		adapter = new BoxAdapter(getActivity(), boxList);
		gridView = (GridView) containerView.findViewById(R.id.edit_box_fragment_grid);
		emptyText = (TextView) containerView.findViewById(R.id.edit_box_fragment_empty);

		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// Picking only asks for confirmation; the negative button does nothing and leaves
				// the grid open.
				new AlertDialog.Builder(getActivity()).setTitle(R.string.image_pick_01).setMessage(R.string.image_pick_02).setPositiveButton(R.string.edit_14, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						onLoad(boxList.get(position).getFileDir(), boxList.get(position).getFileName());
					}
				}).setNegativeButton(R.string.edit_15, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
			}
		});

		setAdapter();
		return containerView;
	}

	@Override
	public void onResume() {
		super.onResume();
		setAdapter();
	}

	private void onLoad(final String fileDir, final String fileName) {
		// Shown from onLoadStart and dismissed on success or failure; its context also formats the
		// temp file name.
		final ProgressDialog progressDialog = new ProgressDialog(getActivity());

		final EditorHandler handler = new EditorHandler(new OnLoadListener() {
			@Override
			public void onLoadSuccess(EditorLoadModel model) {
				float canvasX = model.getCanvasX();
				float canvasY = model.getCanvasY();
				// Output matches the original image size; RGB_565 carries no alpha channel.
				Bitmap bitmapTemp = Bitmap.createBitmap(model.getOriginalW(), model.getOriginalH(), Bitmap.Config.RGB_565);
				Canvas canvas = new Canvas(bitmapTemp);
				RectF rectf = new RectF(0, 0, model.getOriginalW(), model.getOriginalH());
				if (model.getBitmap() != null && !model.getBitmap().isRecycled()) {
					canvas.drawBitmap(model.getBitmap(), null, rectf, null);
				}

				// W / (W * viewScale) reduces to 1 / viewScale. Example: W 1000 and viewScale 0.5
				// give 1000 / 500 = 2, so an item 100 view pixels from the canvas origin lands at
				// 200.
				float scale = (model.getOriginalW() / (model.getOriginalW() * model.getViewScale()));

				for (int i = 0; i < model.getViewContainerList().size(); i++) {
					ViewContainer viewContainer = model.getViewContainerList().get(i);
					// The canvas offset is removed before scaling, so positions become relative to
					// the image corner.
					viewContainer.getItemModel().setX(viewContainer.getItemModel().getX() - canvasX);
					viewContainer.getItemModel().setY(viewContainer.getItemModel().getY() - canvasY);

					viewContainer.getItemModel().setX((viewContainer.getItemModel().getX()) * scale);
					viewContainer.getItemModel().setY((viewContainer.getItemModel().getY()) * scale);
					viewContainer.getItemModel().setW((viewContainer.getItemModel().getW()) * scale);
					viewContainer.getItemModel().setH((viewContainer.getItemModel().getH()) * scale);

					ItemModel itemModel = model.getViewContainerList().get(i).getItemModel();
					// Each item draws from its model, which was changed in place just above.
					model.getViewContainerList().get(i).getiContent().draw(canvas, model.getOriginalW(), model.getOriginalH(), model.getViewScale(), 0, 0, itemModel);
				}
				// The dialog's context still holds the activity when the fragment has been detached.
				String tempFileName = progressDialog.getContext().getString(R.string.edit_59, DateFormat.format(progressDialog.getContext().getString(R.string.edit_60), System.currentTimeMillis()));
				share(bitmapTemp, Constants.SAVE_SAMM_DIR_TEMP, tempFileName);

				// 메모리 해제
				for (int i = 0; i < model.getViewContainerList().size(); i++) {
					// Bitmaps are released only after the composed image has been written and
					// returned.
					model.getViewContainerList().get(i).getiContent().bitmapRecycle();
				}
				model.getViewContainerList().clear();

				EditorHelper.bitmapRecycle(model.getBitmap());

				progressDialog.dismiss();
			}

			@Override
			public void onLoadStart() {
				// 불러오는 다이얼로그 생성
				progressDialog.setMessage(getString(R.string.edit_61));
				progressDialog.show();
			}

			@Override
			public void onLoadFail(Exception e) {
				// A failed load is logged and the dialog closed; no result is set here and the
				// activity stays open.
				Logger.e("", e);
				progressDialog.dismiss();
			}
		});

		// 작업 시작
		Message msg = Message.obtain();

		EditorLoadModel model = new EditorLoadModel();
		model.setDir(fileDir);
		model.setTitle(fileName);

		msg.obj = model;
		msg.what = EditorHandler.JSON_DATA_LOAD;

		// The message is only queued, so onLoadStart below shows the dialog before loading begins.
		handler.sendMessage(msg);
		handler.getOnLoadListener().onLoadStart();
	}

	private void setAdapter() {
		// One entry per JSON file, in the reverse of the order File.list returns, with the
		// thumbnail expected under the same name.
		boxList.clear();
		File fileDir = new File(CanvasView.IMAGE_JSON_DIR);
		if (fileDir.exists()) {
			String[] fileList = fileDir.list();

			for (int i = fileList.length - 1; i >= 0; i--) {
				BoxModel model = new BoxModel();
				model.setFileName(fileList[i]);
				model.setFileDir(fileDir.getPath() + "/");
				model.setThumbPath(CanvasView.IMAGE_THUMB_DIR + fileList[i]);
				boxList.add(model);
			}

			// The empty-state text shows when the directory is missing or empty.
			if (fileList.length > 0) {
				emptyText.setVisibility(View.GONE);
			} else {
				emptyText.setVisibility(View.VISIBLE);
			}
		} else {
			emptyText.setVisibility(View.VISIBLE);
		}

		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	private void share(Bitmap bitmap, String dir, String file) {
		// The file is written even if the activity is gone; the result is set only when an
		// activity is attached and not finishing, and finish hands the file Uri to the caller.
		EditorHelper.onMakeImageFile(dir, file, bitmap);
		Activity context = getActivity();
		if (context != null && !context.isFinishing()) {
			File fileData = new File(dir + file);
			context.setResult(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(fileData)));
			context.finish();
		}
	}
}
