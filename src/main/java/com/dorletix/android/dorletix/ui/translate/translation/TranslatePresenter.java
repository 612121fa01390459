/*
 * Runs the translation and speech-recognition requests through the shared ApiClient and hands text
 * results back through TranslateCallback. translate sends the text and two language codes, parses
 * the JSON reply, and routes the first translation to either the source or the target display
 * depending on isTarget. recognizeSpeech reads a WAV recording from external storage and sends it
 * Base64-encoded with the language code. It reports the first transcript, or an empty string
 * whenever nothing usable comes back.
 */
package com.dorletix.android.dorletix.ui.translate.translation;

import android.content.Context;
import android.os.Environment;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.corerest.base.ResponseHeaders;
import com.dorletix.android.corerest.base.TextResponseHandler;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.dorletix.trip.model.translate.RequestSpeech;
import com.dorletix.android.dorletix.trip.model.translate.ResponseSpeech;
import com.dorletix.android.dorletix.trip.model.translate.ResponseTranslate;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

public class TranslatePresenter {

	private Context context;

	/**
	 * Receives every result. It is held for the presenter's lifetime, so replies that arrive later
	 * still reach it.
	 */
	TranslateCallback view;

	public TranslatePresenter(Context context, TranslateCallback view) {
		this.context = context;
		this.view = view;
	}

	/**
	 * isTarget chooses which side the reply fills, so the same request serves translation in
	 * either direction.
	 */
	public void translate(String sText, String sourceCode, String targetCode, final boolean isTarget) {
		ApiClient.getInstance().translateText(context, sText, sourceCode, targetCode,
				new TextResponseHandler() {
					@Override
					public void onFailure(int i, ResponseHeaders responseHeaders, String s, Throwable throwable) {
						// A failed translation is only logged; the view is not told, so its text
						// stays unchanged.
						Logger2.e("TranslatePresenter translate() onFailure e = " + throwable.toString());
					}

					@Override
					public void onSuccess(int i, ResponseHeaders responseHeaders, String s) {

						ResponseTranslate result = null;
						try {
							result = GsonProvider.getInstance().getGson()
									.fromJson(s, ResponseTranslate.class);
						} catch (JsonSyntaxException e) {
							Logger2.e("TranslatePresenter translate() onSuccess jsonFormat e = " + e.toString());
						}
						// A parse error leaves result null, and the reply is then dropped without
						// notice.
						if (null == result) {
							return;
						}
						List<ResponseTranslate.Translation> translations = result.getData()
								.getTranslations();
						// Only the first translation is shown; an empty or null list leaves the
						// view as it was.
						if (translations != null && translations.size() > 0) {

							if (isTarget)
								view.showTargetText(translations.get(0).getTranslatedText());
							else
								view.showSourceText(translations.get(0).getTranslatedText());
						}
					}
				});
	}

	public void recognizeSpeech(String languageCode) {

		RequestSpeech request = new RequestSpeech();
		// The recording is read at call time, so it must be fully written before this runs. If
		// reading fails, the content is an empty string and the request is still sent.
		request.getAudio().setContent(encodeRecordToBase64());
		request.getConfig().setLanguageCode(languageCode);
		Gson gson = new Gson();

		String requestString = gson.toJson(request);

		ApiClient.getInstance().recognizeSpeech(context, requestString, new TextResponseHandler() {
			@Override
			public void onFailure(int i, ResponseHeaders responseHeaders, String s, Throwable throwable) {
				// Failure and each empty case report an empty string, so the view gets a speech
				// answer on every path.
				view.showSpeechText("");
				Logger2.e("TranslatePresenter speech() onFailure e = " + throwable.toString());
			}

			@Override
			public void onSuccess(int i, ResponseHeaders responseHeaders, String s) {
				ResponseSpeech result = null;
				try {
					result = GsonProvider.getInstance().getGson()
							.fromJson(s, ResponseSpeech.class);
				} catch (JsonSyntaxException e) {
					Logger2.e("TranslatePresenter speech() onSuccess jsonFormat e = " + e.toString());
				}
				// Takes the first alternative of the first result. For example, a reply with two
				// results of three alternatives each yields the first result's first transcript.
				if (result != null && result.getResults() != null && result.getResults().size() > 0) {
					List<ResponseSpeech.Alternatives> alternatives = result.getResults().get(0).getAlternatives();
					if (alternatives != null && alternatives.size() > 0) {
						view.showSpeechText(alternatives.get(0).getTranscript());
					} else {
						view.showSpeechText("");
					}
				} else {
					view.showSpeechText("");
				}
			}
		});
	}

	/**
	 * 将wav文件转换为base64字符串
	 *
	 * @return 转换后的base64字符串
	 */
	private String encodeRecordToBase64() {
		String wavFile = Environment.getExternalStorageDirectory().getPath() + "/record.wav";
		try {
			File file = new File(wavFile);
			FileInputStream fs = new FileInputStream(file);
			// The buffer is sized from file.length(), so the whole recording is read into one
			// array before encoding.
			byte[] bs = new byte[(int) file.length()];
			fs.read(bs);
			fs.close();
			String encodeStr = Base64.encodeToString(bs, Base64.DEFAULT);
			// Base64.DEFAULT inserts line breaks every 76 characters; removing them gives one
			// continuous string for the JSON request.
			String noLineEncodeStr = encodeStr.replaceAll("\n", "");// base64不换行
			return noLineEncodeStr;
		} catch (Exception e) {
			return "";
		}
	}

}
