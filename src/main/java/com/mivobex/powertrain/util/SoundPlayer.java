/*
 * Plays sounds registered under names one at a time through a single MediaPlayer, queueing further
 * names until the current one completes. The completion listener takes names off the queue and
 * plays them, so play, playSound and the constructor's listeners share the playing flag and the
 * queue. Audio focus is requested when playback starts from idle. It is abandoned when the queue
 * drains, on a player error, or in release.
 */
package com.mivobex.powertrain.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class SoundPlayer implements AudioManager.OnAudioFocusChangeListener {
    
    private Context context;
    private AudioManager am;
    /**
     * The anonymous listeners use this field because this inside them refers to the listener, not
     * the player.
     */
    private SoundPlayer self = this;
    private Logger2 log = new Logger2(getClass().getSimpleName());

    private boolean playing = false;
    /**
     * Values may be a path or URL String, a raw resource Integer, or an AssetFileDescriptor; load
     * only adds the last kind.
     */
    private HashMap<String, Object> sounds = new HashMap<String, Object>();
    private MediaPlayer player;
    private ArrayList<String> queue;

    public SoundPlayer(Context context) {
        this.context = context;
        am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        queue = new ArrayList<>();
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                log.error("media player err:"+what+"???"+extra);
                playing = false;
                am.abandonAudioFocus(self);
                mp.reset();
                // Returning false makes MediaPlayer call the completion listener next, which then
                // tries the queue.
                return false;
            }
        });
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Unknown names are logged and skipped, and an IOException from one sound moves on
                // to the next; the first sound that starts returns and leaves playing true.
                while(queue.size() > 0) {
                    try {
                        String key = queue.remove(0);
                        Object sound = sounds.get(key);
                        if(sound == null) {
                            log.error("not found sound::::", key);
                            continue;
                        }
                        playSound(sound);
                        return;
                    }catch(IOException e) {
                        e.printStackTrace();
                    }
                }
                playing = false;
                am.abandonAudioFocus(self);
            }
        });
    }

    private void putSound(String key, Object value) {
        // The first registration of a name wins; later loads under the same name are ignored.
        if(! sounds.containsKey(key)) {
            sounds.put(key, value);
        }
    }
    public void load(String path, String name) {
        try {
            AssetManager assets = context.getAssets();
            AssetFileDescriptor fd = assets.openFd(path);
            putSound(name, fd);
        }catch(Exception e) {
            log.error("load sound err:%s-%s", path, name);
            e.printStackTrace();
        }
    }

    public void load(AssetFileDescriptor fd, String name){
        putSound(name, fd);
    }

    public boolean contains(String fileName) {
        return sounds.containsKey(fileName);
    }

    public void play(String... names) throws IOException {
        // Passing zero names does nothing.
        if(names.length < 1){
            return;
        }
        //放到队列里
        if(playing) {
            // While playing, every name waits in the queue; otherwise the first name plays now and
            // the rest queue behind it.
            for(int i = 0; i < names.length; i++){
                queue.add(names[i]);
            }
            return;
        }else{
            for(int i = 1; i < names.length; i++){
                queue.add(names[i]);
            }
        }

        String name = names[0];
        if(!sounds.containsKey(name)) {
            // If the first name is unknown, the next queued name plays before the IOException is
            // thrown, so play("a","b") with a missing plays b and still throws.
            if(queue.size() > 0) {
                play(queue.remove(0));
            }
            throw new IOException("sound not exists! :"+names[0]);
        }
        playSound(sounds.get(name));
    }
    /**
     * Plays a sound value directly, bypassing the name map and the queue; errors are only printed.
     */
    public void playSafe(Object sound){
        try{
            playSound(sound);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    public boolean isPlaying(){
        return playing;
    }
    public void stop(){
        queue.clear();
        try{
            player.stop();
        }catch(Exception e){
        	e.printStackTrace();
        }
        playing = false;
    }

    private void playSound(Object sound) throws IOException {
        // Focus is requested only when starting from idle, so queued sounds played in a chain keep
        // the focus already held.
        if(!playing){
            am.requestAudioFocus(self,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
        }
        playing = true;
        player.reset();
        if(sound instanceof String){
            player.setDataSource((String)sound);
        }else if(sound instanceof Integer){
            player.setDataSource(context,
                    Uri.parse("android.resource://" + context.getPackageName() +"/" + sound));
        }else if(sound instanceof AssetFileDescriptor) {
            AssetFileDescriptor asset = (AssetFileDescriptor)sound;
            player.setDataSource(asset.getFileDescriptor(), asset.getStartOffset(), asset.getLength());
        }else{
            throw new IOException("I don't know what is:"+sound);
        }

        // prepare() blocks until the source is ready; start() is left to the prepared listener set
        // in the constructor.
        player.prepare();

    }

    /**
     * No action is taken on focus changes.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {

    }

    /**
     * Clears the queue and the sounds, releases the MediaPlayer and gives up focus; the instance
     * is not reusable afterwards.
     */
    public void release(){
        queue.clear();
        sounds.clear();
        if(player != null){
            player.release();
        }
        if(am != null){
            am.abandonAudioFocus(self);
        }
    }
}
