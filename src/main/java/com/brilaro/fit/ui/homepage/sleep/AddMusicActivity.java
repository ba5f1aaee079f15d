/*
 * Shows the device's audio files as a checklist so the user can choose tracks and send the choice
 * back. onCreate reads the already chosen list from the intent extra "musicList", binds an adapter
 * to the initially empty musicList and starts loadTask. loadTask queries MusicUtils off the main
 * thread and pre-checks tracks whose id is in that list. Typing filters the shown rows by title.
 * sure() collects every checked track into selectedMusic, posts MusicChanged and returns the list
 * with result code 1.
 */
package com.brilaro.fit.ui.homepage.sleep;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brilaro.fit.R;
import com.brilaro.fit.entity.MusicInfo;
import com.brilaro.fit.eventbus.MusicChanged;
import com.brilaro.fit.ui.adapter.AddMusicListAdapter;
import com.brilaro.fit.ui.widget.view.ClearEditText;
import com.brilaro.fit.utils.StatusBarUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddMusicActivity extends Activity {
  @BindView(R.id.searchMusic)
  ClearEditText searchMusic;
  @BindView(R.id.txtCancel)
  TextView txtCancel;
  @BindView(R.id.txtSure)
  TextView txtSure;
  List<MusicInfo> musicList = new ArrayList<>();
  @BindView(R.id.listview)
  ListView listview;
  AddMusicListAdapter adapter;

  /**
   * Resets the configuration to defaults on every call, so this screen ignores settings such as a
   * changed font scale.
   */
  @Override
  public Resources getResources() {
    Resources res = super.getResources();
    Configuration configuration = new Configuration();
    configuration.setToDefaults();
    res.updateConfiguration(configuration,res.getDisplayMetrics());
    return res;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    StatusBarUtil.setTranslucentStatus(this);

      if (!StatusBarUtil.setStatusBarDarkTheme(this, false)) {
          //如果不支持设置深色风格, 则设置状态栏颜色
          StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);

      }



    setContentView(R.layout.acitivity_addmusic);

    ButterKnife.bind(this);
    // selectedMusic must be set before startLoadingMusic, because doInBackground reads it to
    // pre-check tracks.
    selectedMusic = (List<MusicInfo>) this.getIntent().getSerializableExtra("musicList");
    // The adapter starts on the empty musicList; onPostExecute hands it the loaded list.
    adapter = new AddMusicListAdapter(getApplicationContext(),musicList);
    listview.setAdapter(adapter);
    initListeners();
    startLoadingMusic();
  }

  @OnClick(R.id.txtSure)
  public void sure() {
    // Once loading has finished, the incoming list is emptied and rebuilt from musicList, the full
    // list rather than the search results, so an active filter never drops a checked track.
    if (loadTask.getStatus() == AsyncTask.Status.FINISHED) {
      selectedMusic.clear();

      for (MusicInfo oneMusic : musicList) {
          if (oneMusic.isChecked())
              selectedMusic.add(oneMusic);
      }
    }
    EventBus.getDefault().post(new MusicChanged());
    Intent intent = new Intent(this,SleepMusicActivity.class);
    intent.putExtra("musicList", (Serializable) selectedMusic);
    setResult(1,intent);
    finish();
  }

  List<MusicInfo> selectedMusic;

  /**
   * One AsyncTask instance per activity; AsyncTask can execute only once, so startLoadingMusic
   * must not be called a second time.
   */
  AsyncTask loadTask = new AsyncTask() {
    @Override
    protected Object doInBackground(Object[] objects) {
      // musicList is replaced on the background thread, but the adapter only receives the new list
      // in onPostExecute on the main thread.
      musicList = MusicUtils.queryMusic(getApplicationContext());
      int size = musicList.size();
      if (size > 0 && selectedMusic != null && selectedMusic.size() > 0) {
          for (MusicInfo oneMusic : selectedMusic) {
              for (int i = 0; i < size; i++) {
                // Matching is by id, not by object. Example: selected ids {5} against loaded ids
                // 3, 5, 9 checks only the second row.
                if (oneMusic.getId() == musicList.get(i).getId())
                  musicList.get(i).setChecked(true);
              }
          }
      }
      return null;
    }

    @Override
    protected void onPostExecute(Object o) {
      super.onPostExecute(o);
      adapter.setMusicList(musicList);
      adapter.notifyDataSetChanged();
    }
  };

  private void startLoadingMusic() {
    loadTask.execute();
  }

  @OnClick(R.id.txtCancel)
  public void cancel() {
    finish();
  }

   /**
    * While searching is true the adapter shows searchResults, so click positions index into that
    * list instead of musicList.
    */
   boolean searching = false;
  List<MusicInfo> searchResults;
  private void initListeners() {
   listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
     @Override
     public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
         if (!searching) {
             musicList.get(position).setChecked(!musicList.get(position).isChecked());
             adapter.notifyDataSetChanged();
         } else {
             // searchResults holds the same MusicInfo objects as musicList, so this toggle also
             // changes the track in the full list.
             searchResults.get(position).setChecked(!searchResults.get(position).isChecked());
             searching = false;
             adapter.setMusicList(musicList);
             // Clearing the text also triggers onTextChanged's empty branch, which again shows the
             // full list.
             searchMusic.setText("");
         }
     }
   });

   searchMusic.addTextChangedListener(new TextWatcher() {
     @Override
     public void beforeTextChanged(CharSequence s, int start, int count, int after) {

     }

     @Override
     public void onTextChanged(CharSequence s, int start, int before, int count) {
         // Whitespace-only text counts as empty. Otherwise the untrimmed, case-sensitive text must
         // appear in the title, so " a" will not match "a".
         if (!TextUtils.isEmpty(s) && s.toString().trim().length() > 0) {
             searchResults = new ArrayList<>();
             for (MusicInfo oneMusic : musicList) {
                 if (oneMusic.getTitle().contains(s.toString())) {
                     searchResults.add(oneMusic);
                 }
             }
             searching = true;
             adapter.setMusicList(searchResults);
         } else {
             searching = false;
             adapter.setMusicList(musicList);
         }
     }

     @Override
     public void afterTextChanged(Editable s) {

     }
   });
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }
}
