/*
 * Checks the greenDAO MusicInfo table reached through DaoManager. A list is written by deleteAll
 * then insertInTx, replaced the same way and loaded back, and then one track's favourite flag is
 * updated and reloaded. detachAll before each loadAll clears the session's cached entities, so the
 * assertions see what the database holds rather than objects still in memory.
 */
package com.brilaro.fit.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.brilaro.fit.entity.MusicInfo;
import com.brilaro.fit.gen.MusicInfoDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The sleep music playlist in "brilaro.db": the sleep music page replaces the whole list, the
 * player pages load it back, and the lock screen stores a track's favourite mark.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MusicListStoreTest {

    /**
     * Album, artist and size are the same in every call, so only id, title, duration and url tell
     * tracks apart.
     */
    private static MusicInfo track(long id, String title, int duration, String url) {
        MusicInfo info = new MusicInfo(id, title);
        info.setDuration(duration);
        info.setUrl(url);
        info.setAlbum("Night");
        info.setAlbumId(7);
        info.setArtist("Someone");
        info.setSize(2048000L);
        return info;
    }

    @Test
    public void playlistIsReplacedAsAWholeAndKeepsFavourites() {
        Application app = RuntimeEnvironment.getApplication();
        // The context must be set before getDaoSession is asked for a DAO.
        DaoManager.getInstance().setContext(app);
        MusicInfoDao dao = DaoManager.getInstance().getDaoSession().getMusicInfoDao();

        List<MusicInfo> first = new ArrayList<>();
        first.add(track(11, "Rain", 180000, "/music/rain.mp3"));
        first.add(track(12, "Waves", 240000, "/music/waves.mp3"));
        // Clearing before the insert is what makes a save a replacement: track 11, absent from the
        // second list, is gone, and track 12 stays a single row.
        dao.deleteAll();
        dao.insertInTx(first);

        List<MusicInfo> chosen = new ArrayList<>();
        chosen.add(track(12, "Waves", 240000, "/music/waves.mp3"));
        chosen.add(track(13, "Wind", 200000, "/music/wind.mp3"));
        dao.deleteAll();
        dao.insertInTx(chosen);

        dao.detachAll();
        List<MusicInfo> loaded = dao.loadAll();
        assertEquals(2, loaded.size());
        assertEquals(12, loaded.get(0).getId());
        assertEquals("Waves", loaded.get(0).getTitle());
        assertEquals("/music/waves.mp3", loaded.get(0).getUrl());
        assertEquals(240000, loaded.get(0).getDuration());
        assertEquals("Wind", loaded.get(1).getTitle());
        assertFalse(loaded.get(1).getIsFavorite());

        // update writes the loaded entity's changed favourite back by its id 13, while track 12
        // stays unmarked.
        MusicInfo liked = loaded.get(1);
        liked.setFavorite(true);
        dao.update(liked);

        dao.detachAll();
        List<MusicInfo> reloaded = dao.loadAll();
        assertFalse(reloaded.get(0).getIsFavorite());
        assertTrue(reloaded.get(1).getIsFavorite());
        assertEquals(13, reloaded.get(1).getId());
    }
}
