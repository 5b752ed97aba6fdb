/*
 * Lets the user pick device images grouped by folder, either a single image (mode 0) returned as
 * soon as it is tapped, or up to nine (mode 1) toggled and then confirmed. onCreate reads the
 * mode, wires up the views and starts an ImagePickerLoadTask with this activity. The grid shows
 * images, the current folder's list, which onItemSelected refills from folderImages. Each Image's
 * selectState marks selection and selectedCount counts it. Preview and confirm gather the selected
 * images from all folders.
 */
package net.jalrilix.phone.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;

import net.jalrilix.phone.R;
import net.jalrilix.phone.adapter.ImageGridAdapter;
import net.jalrilix.phone.model.Image;

public class ImagePickerActivity extends BaseActivity implements View.OnClickListener,
	AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
	/**
	 * Upper bound on selectedCount in multi-select mode.
	 */
	private static final int maxSelection = 9;
	
	Spinner folderSpinner;
	ArrayAdapter<String> folderAdapter;
	private TextView countView;
	private Button previewButton;
	private Button confirmButton;
	private ImageButton backButton;
	private ImageButton cameraButton;
	private GridView gridView;
	private ViewFlipper flipper;
	ImageGridAdapter gridAdapter;
	
	private String selectedFormat;
	
	private ImagePickerHandler pickerCallback;
	private ImagePickerLoadTask loadTask;
	
	private final ImageLoader imageLoader = ImageLoader.getInstance();
	
	final ArrayList<String> folderNames = new ArrayList<String>();
	final HashMap<String, ArrayList<Image>> folderImages = new HashMap<String, ArrayList<Image>>();
	final ArrayList<Image> images = new ArrayList<Image>();
	private final ArrayList<Image> selectedImages = new ArrayList<Image>();
	
	/**
	 * Counts images whose selectState is 1 across all folders. It is changed only by taps in mode
	 * 1.
	 */
	private int selectedCount = 0;
	
	/**
	 * Defaults to multi-select when the intent has no key_mode. It also picks the flipper child,
	 * so it must be a valid child index.
	 */
	private int mode = 1;
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.nav_setting:
			Intent data = new Intent();
			// The camera button returns RESULT_OK carrying result code 2 and no image list.
			data.putExtra("key_result_code", 2);
			setResult(Activity.RESULT_OK, data);
			finish();
			break;
			
		case R.id.preview_button:
			// Selection is rebuilt from the images of every folder, not only the one shown.
			if (selectedCount > 0) {
				selectedImages.clear();
				// An image listed in more than one folder is added once, as judged by contains.
				for (ArrayList<Image> folder : folderImages.values()) {
					for (Image image : folder) {
						if (image.selectState == 1 && !selectedImages.contains(image)) {
							selectedImages.add(image);
						}
					}
				}
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.setClass(this, ImagePreviewActivity.class);
				intent.putParcelableArrayListExtra("key_images", selectedImages);
				startActivity(intent);
			} else {
				Toast.makeText(this, R.string.string_no_images_selected, Toast.LENGTH_SHORT).show();
			}
			break;
			
		case R.id.confirm_button:
			// Confirming with nothing selected still returns RESULT_OK, with an empty list.
			selectedImages.clear();
			for (ArrayList<Image> folder : folderImages.values()) {
				for (Image image : folder) {
					if (image.selectState == 1 && !selectedImages.contains(image)) {
						selectedImages.add(image);
					}
				}
			}
			Intent data2 = new Intent();
			data2.putParcelableArrayListExtra("key_images", selectedImages);
			setResult(Activity.RESULT_OK, data2);
			finish();
			break;
			
		case R.id.nav_icon:
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_picker);
		
		// Set first so that leaving by back or the nav icon reports RESULT_CANCELED.
		setResult(Activity.RESULT_CANCELED);
		
		Intent intent = getIntent();
		if (intent != null) {
			mode = intent.getIntExtra("key_mode", 1);
		}
		
		selectedFormat = getResources().getString(R.string.image_selected);
		
		gridAdapter = new ImageGridAdapter(this, mode, images);
		backButton = (ImageButton)findViewById(R.id.nav_icon);
		backButton.setOnClickListener(this);
		flipper = (ViewFlipper)findViewById(R.id.view_flipper);
		confirmButton = (Button)findViewById(R.id.confirm_button);
		confirmButton.setOnClickListener(this);
		cameraButton = (ImageButton)findViewById(R.id.nav_setting);
		cameraButton.setOnClickListener(this);
		countView = (TextView)findViewById(R.id.count_view);
		previewButton = (Button)findViewById(R.id.preview_button);
		previewButton.setOnClickListener(this);
		gridView = (GridView)findViewById(R.id.photo_grid_view);
		folderSpinner = (Spinner)findViewById(R.id.folder_spinner);
		
		// Single-pick mode returns on tap, so confirm and preview are hidden there.
		confirmButton.setVisibility((mode == 0) ? View.INVISIBLE : View.VISIBLE);
		previewButton.setVisibility((mode != 0) ? View.VISIBLE : View.INVISIBLE);
		
		flipper.setDisplayedChild(mode);
		
		gridView.setOnItemClickListener(this);
		gridView.setAdapter(gridAdapter);
		
		// Pauses image loading only while the grid is flinging, not during ordinary scrolls.
		final PauseOnScrollListener listener = new PauseOnScrollListener(imageLoader, false, true);
		gridView.setOnScrollListener(listener);
		
		folderAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, folderNames);
		folderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		if (loadTask != null && !loadTask.isCancelled()) {
			loadTask.cancel(true);
		}
		loadTask = new ImagePickerLoadTask(this, this);
		loadTask.execute();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loadTask != null && !loadTask.isCancelled()) {
			loadTask.cancel(true);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final Image image;
		Intent intent;
		
		switch (mode) {
		case 1:
			// multi-select: toggle the tapped image
			image = images.get(position);
			// Example: with 9 already selected, tapping an unselected image only shows a toast;
			// tapping a selected one clears it and drops the count to 8.
			if (image != null) {
				if (image.selectState == 0) {
					if (selectedCount < maxSelection) {
						image.selectState = 1;
						selectedCount += 1;
					} else {
						Toast.makeText(this, R.string.string_max_images_selected, Toast.LENGTH_SHORT).show();
					}
				} else {
					image.selectState = 0;
					selectedCount -= 1;
				}
				// The count label is updated only in multi-select mode.
				countView.setText(String.format(selectedFormat, selectedCount));
				gridAdapter.notifyDataSetChanged();
			}
			break;
			
		case 0:
			// single pick: return the tapped image right away
			image = images.get(position);
			intent = new Intent();
			intent.putExtra("key_image", image);
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.folder_spinner:
			// Looks up the chosen folder's list and copies it into images in place, so the grid
			// adapter, built on that same list, shows it. A missing folder leaves the grid
			// unchanged.
			final ArrayList<Image> newImages = folderImages.get(folderNames.get(position));
			if (newImages != null) {
				images.clear();
				images.addAll(newImages);
				if (gridAdapter != null) {
					gridAdapter.notifyDataSetChanged();
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {}

}
