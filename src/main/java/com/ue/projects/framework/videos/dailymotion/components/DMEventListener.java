/*
 * Callback contract for player events covering start, play, pause, finish, playback time,
 * rebuffering, errors, fullscreen changes and buffered percentage.
 */
package com.ue.projects.framework.videos.dailymotion.components;

public interface DMEventListener{

	void onStart();
	
	void onPlay();

	void onPause();

	void onFinished();

	void onProgress(int time);

	void onRebuffering(boolean status);

	void onError(String message);

	void onFullscreenChange(boolean fullscreen);

	void onBuffered(double percent);
}
