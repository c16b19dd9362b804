/*
 * Builds and fills a card view for one feed item and reacts to taps. d inflates card_article, sets
 * the title, the date and the plain text of the article.d() HTML, and starts an ImageDownloadTask
 * for the last img src it finds. onImageLoaded stores the bitmap and shows it in the view kept
 * from d, so d must run before that callback arrives. Later d calls reuse the stored bitmap, and
 * compareTo sorts cards by article.a(), newest first.
 */
package com.zalrorio.multitaskingpro;

import feedreader.rss.lib.model.ChannelItem;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Date;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public final class ArticleCard extends com.fima.cardsui.a.b_2 implements View.OnClickListener, ImageCallback, Comparable {

    private ChannelItem article;
    private android.graphics.Bitmap image;
    private View view;
    private Context context;

    public ArticleCard(ChannelItem article, Context context) {

        this.article = article;
        this.context = context;
    }

    @Override
    public View d(Context context) {

        View result = LayoutInflater.from(context).inflate(R.layout.card_article, null);
        this.view = result;

        TextView title = (TextView) result.findViewById(R.id.articleTitle);
        TextView date = (TextView) result.findViewById(R.id.articleDate);
        TextView desc = (TextView) result.findViewById(R.id.articleDesc);

        title.setText(article.h());
        date.setText(article.a().toString());
        desc.setText(Jsoup.parse(article.d()).text());

        Document doc = Jsoup.parse(article.d());

        if (image == null) {

            String imageSrc = null;

            // Each img with a non-empty src overwrites imageSrc, so when there are two images the
            // second one is downloaded.
            for (Element element : doc.getElementsByTag("img")) {

                if (!element.attr("src").equals(""))
                    imageSrc = element.attr("src");
            }

            ImageView imgView = (ImageView)result.findViewById(R.id.articleImage);
            // The image stays hidden until onImageLoaded receives a non-null bitmap.
            imgView.setVisibility(View.GONE);

            if (imageSrc != null) {

                new ImageDownloadTask(this).execute(imageSrc);
            }

        } else {

            showImage();
        }

        if (!article.b())
            result.setAlpha(0.5f);

        return result;
    }

    public void onClick(View v) {

        article.a(false);
        v.setAlpha(0.5f);

        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(article.f().toString()));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    private void showImage() {

        // view comes from the latest d call.
        ImageView imgView = (ImageView) view.findViewById(R.id.articleImage);
        imgView.setVisibility(View.VISIBLE);
        imgView.setImageBitmap(image);
    }

    private Date getDate() {

        return article.a();
    }

    @Override
    public void onImageLoaded(android.graphics.Bitmap result) {

        // A failed download delivers null, which leaves the image hidden.
        if (result != null) {

            this.image = result;

            showImage();
        }
    }

    @Override
    public int compareTo(Object another) {

        // Comparing with anything other than an ArticleCard throws ClassCastException.
        ArticleCard other = (ArticleCard) another;

        return -getDate().compareTo(other.getDate()); // Newest first
    }
}
