/*
 * Binds a list of Match objects into the match_row layout for a RecyclerView, one row per match.
 * Each row shows day, hour and league, then the teams, the tip and the score. A tip stays hidden
 * behind a video prompt while the user has no purchase and the match is still locked. setAdLoaded
 * rebinds every row, so the prompt can drop its loading note once a video is ready.
 */
package com.jx.jxbetworld.data;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jx.jxbetworld.R;

import java.util.List;

public class MatchAdapter extends RecyclerView.Adapter<MatchAdapter.MatchViewHolder> {
    private final List<Match> matchList;
    private final Context mContext;
    /**
     * Fixed at construction; when true, every tip is shown whatever its lock state.
     */
    private final boolean anyPurchased;
    private boolean adLoaded;

    public MatchAdapter(List<Match> matchList, Context context, EUserAppIndex userAppIndex, boolean anyPurchased) {
        this.matchList = matchList;
        this.mContext = context;
        this.anyPurchased = anyPurchased;
    }

    public void setAdLoaded(boolean adLoaded) {
        this.adLoaded = adLoaded;
        notifyDataSetChanged();
    }

    @Override
    public MatchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MatchViewHolder(LayoutInflater.from(mContext).inflate(R.layout.match_row, parent, false));
    }

    @Override
    public void onBindViewHolder(MatchViewHolder holder, int position) {
        Match match = matchList.get(position);
        holder.tvInfo.setText(match.dayName + " " + match.hour + "  " + match.ligNameEN);
        holder.tvTeams.setText(match.teamName);

        if (!anyPurchased && match.isRewarded()) {
            holder.tvTip.setText(adLoaded ? "Tap to watch a video and see this tip"
                    : "Tap to watch a video and see this tip (the video is loading)");
            holder.tvTip.setTextColor(Color.BLUE);
        } else {
            holder.tvTip.setText(match.matchResult + "  @ " + match.rate);
            holder.tvTip.setTextColor(Color.BLACK);
        }

        // A null theBet means the match is unsettled: the score stays black and gets no WON or
        // LOST suffix. For example, "2-1" with theBet true reads "2-1  WON" in green. A score that
        // is empty or only spaces hides the view.
        String score = match.score;
        if (match.theBet != null)
            score += match.theBet ? "  WON" : "  LOST";
        holder.tvScore.setTextColor(match.theBet == null ? Color.BLACK : match.theBet ? Color.rgb(0, 128, 0) : Color.RED);
        holder.tvScore.setText(score);
        holder.tvScore.setVisibility(score.trim().isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return matchList.size();
    }

    static class MatchViewHolder extends RecyclerView.ViewHolder {
        final TextView tvInfo, tvTeams, tvTip, tvScore;

        MatchViewHolder(View view) {
            super(view);
            tvInfo = view.findViewById(R.id.tvInfo);
            tvTeams = view.findViewById(R.id.tvTeams);
            tvTip = view.findViewById(R.id.tvTip);
            tvScore = view.findViewById(R.id.tvScore);
        }
    }
}
