/*
 * Lists songs as MusicModel items, showing album art, title and artist, with a play/pause toggle
 * on each row. Tapping a row passes its position to the listener set through
 * setOnItemClickListener, which has to be set before any tap. The play and pause buttons keep the
 * playing row in selectedSong, rebind every row and call playMusic with the song's file URL or
 * call pauseMusic on the hosting activity, which must be a SelectMusicActivity.
 */
package lanrotra.djsongmixer.AppData.mixer_adapter;

import android.app.Activity;
import android.content.ContentUris;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import lanrotra.djsongmixer.AppData.mixer_activity.SelectMusicActivity;
import lanrotra.djsongmixer.AppData.mixer_model.MusicModel;
import lanrotra.djsongmixer.R;

public class SelectMusicAdapter extends RecyclerView.Adapter<SelectMusicAdapter.ViewHolder> {

    private List<MusicModel> musicList;
    private Activity activity;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Position of the row drawn as playing, or -1 when no row is playing.
     */
    private int selectedSong = -1;

    public SelectMusicAdapter(Activity activity, List<MusicModel> musicList) {
        this.activity = activity;
        this.musicList = musicList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.music_item_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        Glide.with(activity).load(ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"),
                musicList.get(position).getAlbumId())).placeholder(R.drawable.m_4).into(holder.iv_music_album);
        holder.tv_music_name.setText(musicList.get(position).getTitle());
        holder.tv_music_artist.setText(musicList.get(position).getSinger());

        // Reattached on each bind so a recycled row reports its current position.
        holder.rl_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onClick(position);
            }
        });

        holder.iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // notifyDataSetChanged redraws every row, so at most one row shows the pause icon.
                selectedSong = position;
                notifyDataSetChanged();
                ((SelectMusicActivity) activity).playMusic(musicList.get(position).getFileUrl());
            }
        });

        holder.iv_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedSong = -1;
                notifyDataSetChanged();
                ((SelectMusicActivity) activity).pauseMusic();
            }
        });

        // GONE removes the hidden icon from the layout, so play and pause can take the same space.
        if (selectedSong == position) {
            holder.iv_pause.setVisibility(View.VISIBLE);
            holder.iv_play.setVisibility(View.GONE);
        } else {
            holder.iv_pause.setVisibility(View.GONE);
            holder.iv_play.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return musicList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl_main;
        private ImageView iv_music_album, iv_play, iv_pause;
        private TextView tv_music_name, tv_music_artist;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_main = itemView.findViewById(R.id.rl_main);
            iv_music_album = itemView.findViewById(R.id.iv_music_album);
            tv_music_name = itemView.findViewById(R.id.tv_music_name);
            tv_music_artist = itemView.findViewById(R.id.tv_music_artist);
            iv_play = itemView.findViewById(R.id.iv_play);
            iv_pause = itemView.findViewById(R.id.iv_pause);
        }
    }

    /**
     * Receives the adapter position of the tapped row.
     */
    public interface OnItemClickListener {
        void onClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
