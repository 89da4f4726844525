/*
 * Extracts zip files in the background and then reports the result on the UI thread.
 * doInBackground hands its arguments to unzipFiles, which reads a directory and file names from
 * the first string and extracts each file into that directory. onPostExecute dismisses the shared
 * progress dialog and, when the result is not null, calls nativeSetUnzipResult with success.
 */
package com.obvono.cakefactory.main;

import android.os.AsyncTask;

class UnzipTask extends AsyncTask
{
	//// Activity reference.
	final CakeFactoryMK activity;

	//// Constructor.
	UnzipTask(CakeFactoryMK activity)
	{
		this.activity = activity;
	}

	//// 압축 파일 해제
	protected String unzipFiles(String... param)
	{
		String filesStr = param[0];
		// For example, "/d::a.zip::b.zip" extracts /d/a.zip and then /d/b.zip into /d/. With no
		// names after the directory, the loop does nothing and the call still succeeds.
		String[] files = filesStr.split("::");

		//// 다운로드 경로 / 압축해제 경로
		String downloadDir = files[0];
		String zipFilePath;
		String unzipFilePath;
		
		try
		{
			//// 압축해제
			for (int i = 1; i < files.length; ++i)
			{
				zipFilePath = downloadDir + "/" + files[i];
				unzipFilePath = downloadDir + "/";

				ZipExtractor extractor = new ZipExtractor(zipFilePath, unzipFilePath);
				extractor.extract();
			}
		}
		catch (Exception e)
		{
			// The first failure stops the loop, so later files are not extracted.
			// doUnzipErrorAlert is called from the background thread, and the null return
			// suppresses the success call.
			activity.doUnzipErrorAlert(1);
			return null;
		}

		// The empty string marks success, because onUnzipFinished checks only for null.
		return "";
	}

	protected void onUnzipFinished(String result)
	{
		if(CakeFactoryMK.progressDialog != null)
		{
			if(CakeFactoryMK.progressDialog.isShowing())
			{
				CakeFactoryMK.progressDialog.dismiss();
				CakeFactoryMK.progressDialog=null;
			}
		}

		//// 압축값 설정.
		if(result != null)
			CakeFactoryMK.nativeSetUnzipResult("success");
	}

	protected void reportUnzipProgress(Void... value)
	{
		super.onProgressUpdate(value);
	}

	@Override
	protected Object doInBackground(Object... params) 
	{
		return unzipFiles((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result)
	{		
		onUnzipFinished((String) result);
	}

	@Override
	protected void onProgressUpdate(Object... values)
	{
		reportUnzipProgress((Void[]) values);
	}
	
}
