/*
 * Shows a user manual PDF chosen by device language from the assets, with next, previous and
 * type-a-page navigation. The page field is shared by the button listeners, the page EditText
 * watcher and the ScrollHandle callbacks. page is 1-based while PDFView pages are 0-based, so
 * every jump uses page-1. Views are looked up and listeners attached on each resume, and the
 * document is loaded only while the view holds no pages.
 */
package com.dalnofen.batteryexpert.Setting;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnofen.batteryexpert.ActionBarController;
import com.dalnofen.batteryexpert.BaseFragment;
import com.dalnofen.batteryexpert.MainActivity;
import com.dalnofen.batteryexpert.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;

import java.util.Locale;

public class UserManualFragment extends BaseFragment {
	private Context mContext;
	private MainActivity mMainActivity;
	private PDFView pdf_view;
	private TextView tv_manual_page;
	private Button btn_manual_next, btn_manual_previous;
	private EditText et_manual_page;
	private String TAG = getClass().getSimpleName();
	/**
	 * The 1-based page shown to the user; for example, page 3 corresponds to PDFView index 2.
	 */
	private int page = 1;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mMainActivity = (MainActivity)context;
		mContext  = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.user_manual_page, container, false);
		ActionBarController.tvActionbarTitle.setText(R.string.User_Manual);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		getEveryElement();
		setView();
	}

	private void getEveryElement() {
		pdf_view = (PDFView) this.getView().findViewById(R.id.pdf_view);
		tv_manual_page = (TextView) this.getView().findViewById(R.id.tv_manual_page);
		btn_manual_next = (Button) this.getView().findViewById(R.id.btn_manual_next);
		btn_manual_previous = (Button) this.getView().findViewById(R.id.btn_manual_previous);
		et_manual_page = (EditText) this.getView().findViewById(R.id.et_manual_page);
	}

	private void setView() {
		// A device set to German loads "UserManual_de.pdf"; unsupported languages fall back to
		// English.
		String filename = "UserManual_" + checkLanguage() + ".pdf";
		// A view kept from an earlier resume already holds the document and its page.
		if (pdf_view.getPageCount() == 0) pdf_view.fromAsset(filename)
				.defaultPage(0)
				.enableSwipe(true)
				.swipeHorizontal(false)
				.onLoad(onLoadListener)
				.onError(onErrorListener)
				.scrollHandle(onScrollHandler)
				.load();
		btn_manual_next.setOnClickListener(btn_next_OCL);
		btn_manual_previous.setOnClickListener(btn_previous_OCL);
		// The watcher is removed before being added, so repeated resumes do not stack copies that
		// would each run on every edit.
		et_manual_page.removeTextChangedListener(et_manual_TCL);
		et_manual_page.addTextChangedListener(et_manual_TCL);
	}

	private TextWatcher et_manual_TCL = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Empty text, as when the user clears the field, is ignored, and so is non-numeric
			// text.
			if (s.length() > 0) {
				Log.e(TAG, "afterTextChanged: pdf_view.getCurrentPage():" + pdf_view.getCurrentPage());
				int typed;
				try {
					typed = Integer.parseInt(s.toString());
				} catch (NumberFormatException e) {
					return;
				}
				// The number matches the page already shown, as happens when setPageNum writes the
				// field, so only page is synced and no jump is made.
				if (pdf_view.getCurrentPage() == typed-1) {
					page = typed;
					return;
				}
				else if (typed >= 1 && typed <= pdf_view.getPageCount()) {
					page = typed;
					pdf_view.jumpTo(page-1);
				}
			}
		}
	};

	private View.OnClickListener btn_next_OCL = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Log.e(TAG, "onClick: pdf_view.getCurrentPage():" + pdf_view.getCurrentPage());
			// Bounded by the page count: at page 20 of 20, nothing happens.
			if (page < pdf_view.getPageCount()) {
				page++;
				pdf_view.jumpTo(page-1);
			}
		}
	};

	private View.OnClickListener btn_previous_OCL = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Log.e(TAG, "onClick: pdf_view.getCurrentPage():" + pdf_view.getCurrentPage());
			if (page > 1) {
				page--;
				pdf_view.jumpTo(page-1);
			}
		}
	};

	private OnLoadCompleteListener onLoadListener = new OnLoadCompleteListener() {
		@Override
		public void loadComplete(int nbPages) {
			Log.e(TAG, "loadComplete: " + nbPages);
			// The label follows the editable field and shows the total, e.g. " / 20".
			tv_manual_page.setText(" / " + nbPages);
		}
	};

	private OnErrorListener onErrorListener = new OnErrorListener() {
		@Override
		public void onError(Throwable t) {
			Log.e(TAG, "onError: ");

		}
	};

	private ScrollHandle onScrollHandler = new ScrollHandle() {
		@Override
		public boolean shown() {
			return false;
		}

		@Override
		public void setScroll(float position) {
			Log.e(TAG, "setScroll: " + position);
			// Scroll positions exactly at either end force the field to the first or last page;
			// between the ends, the field is updated by setPageNum.
			if (position == 0.0) {
				page = 1;
				et_manual_page.setText(String.valueOf(page));
			}
			else if (position == 1.0) {
				page = pdf_view.getPageCount();
				et_manual_page.setText(String.valueOf(page));
			}
		}

		@Override
		public void setupLayout(PDFView pdfView) {
			Log.e(TAG, "setupLayout: ");

		}

		@Override
		public void destroyLayout() {
			Log.e(TAG, "destroyLayout: ");
		}

		@Override
		public void setPageNum(int pageNum) {
			Log.e(TAG, "setPageNum: " + pageNum);
			// pageNum is taken as 1-based, matching page; writing the field passes it to the
			// watcher, which sees that it matches the current page.
			page = pageNum;
			et_manual_page.setText(String.valueOf(page));
		}

		@Override
		public void show() {
			Log.e(TAG, "show: ");
		}

		@Override
		public void hide() {
			Log.e(TAG, "hide: ");
		}

		@Override
		public void hideDelayed() {
		}
	};

	private String checkLanguage() {
		String lang;

		Locale l = Locale.getDefault();
		lang = l.getLanguage();


		// Languages other than pt, it, fr, es, de and en fall back to en; for example, "ja" loads
		// UserManual_en.pdf.
		if (!lang.equals("pt") && !lang.equals("it") && !lang.equals("fr") && !lang.equals("es") && !lang.equals("de") && !lang.equals("en"))
		{
			lang = "en";
		}
		return lang;
	}
}
