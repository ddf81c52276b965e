/*
 * Supplies one row per Article from a list owned by the caller to a list view. getCount and
 * getItem read that list directly, and getView fills a row_article layout with the article's
 * image, title, date and the start of its extract rendered from HTML. Rows are recycled through a
 * ViewHolder kept in the view's tag, so the child lookups run once per inflated row. Every getView
 * call, for a new or a recycled row, starts a fresh image download for the article at that
 * position.
 */
package ma.petrom.mmahfoud.petrom.actualite;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import ma.petrom.mmahfoud.petrom.R;

/**
 * An adapter to list actualites
 * 
 */
public class ArticleAdapter extends BaseAdapter {



	/**
	 * The constructor stores the list exactly as passed, not a copy, and it must be non-null
	 * because getCount calls size() on it.
	 */
	private List<Article> listArticle=null;

	private int lastPosition = -1;
	LayoutInflater layoutInflater;
	Context context;
	
	// Le constructeur ...
	public ArticleAdapter(Context context,List<Article> listAr) {
		listArticle=listAr;
		   layoutInflater = LayoutInflater.from(context);
		   this.context=context;
		
	}

	

	@Override
	public int getCount() {  
		return listArticle.size();
	}

	@Override
	public Object getItem(int position) {
		return listArticle.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position, so it identifies a row just as long as the list keeps its
		// order.
		return position;
	}
	public void image()
	{
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
        // Creation du ViewHolder ...
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.row_article, null);

            holder = new ViewHolder();

            holder.imageImageView = (ImageView) convertView.findViewById(R.id.image_article);
            holder.titreTextView = (TextView) convertView.findViewById(R.id.title_article);
            holder.dateTextView = (TextView) convertView.findViewById(R.id.date_article);
            holder.texteTextView = (TextView) convertView.findViewById(R.id.texte_article);

           
           // The image download starts here for the position that caused the inflation; a reused
           // row starts one below for its new article.
           if(holder.imageImageView!=null)
           {
           ImageDownloaderTask task = new ImageDownloaderTask(holder.imageImageView);
           
           
			task.execute(listArticle.get(position).getImage());
          
           }
            // Storing the holder as the tag lets the recycled branch below skip the four
            // findViewById lookups.
            convertView.setTag(holder);
        } else {
            // Recuperation du viewHolder ...
            holder = (ViewHolder) convertView.getTag();
            new ImageDownloaderTask(holder.imageImageView).execute(listArticle.get(position).getImage());
        }

        // Title and date each get one trailing space appended.
        holder.titreTextView.setText(listArticle.get(position).getTitre()+" ");
        holder.dateTextView.setText(listArticle.get(position).getDate()+" ");
        // The extract is parsed as HTML with no image getter or tag handler, then cut to at most
        // 100 rendered characters. A 250-character result shows its first 100 and a 40-character
        // one shows all 40; Math.min keeps subSequence in range.
        Spanned s=Html.fromHtml(listArticle.get(position).getExtrait(),null,null);
		holder.texteTextView.setText(s.subSequence(0, Math.min(100,s.length())));
		Log.d("min(100,ext.length):", ">"+Math.min(100,s.length()));

        lastPosition = position;

        return convertView;
	}

    /**
     * Caches the four child views of one inflated row so a recycled row can be refilled without
     * searching its view tree.
     */
    static class ViewHolder {
        ImageView imageImageView;
        TextView titreTextView;
        TextView dateTextView;
        TextView texteTextView;
    }


}
