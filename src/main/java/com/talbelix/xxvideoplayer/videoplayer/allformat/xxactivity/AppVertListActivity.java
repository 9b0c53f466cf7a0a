/*
 * Shows a shuffled list of other apps read from a remote JSON config, and offers two buttons to
 * close the screen. The config response is cached, encrypted with AesUtil, in the shared
 * preferences under "avxdt". If there is no cache yet, the screen fetches the config over the
 * network with Volley and fills the list only once that response arrives. If a cache exists, the
 * list is built at once from the decrypted cache, and a background fetch then only rewrites the
 * cache for the next visit. Tapping a row opens a view intent for that app's bundle id.
 */
package com.talbelix.xxvideoplayer.videoplayer.allformat.xxactivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.talbelix.xxvideoplayer.videoplayer.allformat.AppInfo;
import com.talbelix.xxvideoplayer.videoplayer.allformat.R;
import com.talbelix.xxvideoplayer.videoplayer.allformat.data.AesUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.idik.lib.cipher.so.CipherClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppVertListActivity extends AppCompatActivity {
    TextView titleView;
    RecyclerView recyclerView;
    /**
     * Rebuilt on each parse. The adapter's click handler reads this field and not the adapter's
     * own list; both refer to the same instance, so positions line up.
     */
    private List<AppInfo> appList;
    /**
     * Same preferences file that MainActivity opens, since both use the package name as the file
     * name.
     */
    SharedPreferences prefs = null;
    SharedPreferences.Editor prefsEditor;
    /**
     * Produced by decrypting the value from CipherClient.iadajd() with AesUtil, Base64-decoding
     * the result and reading the bytes as UTF-8. It stays unset if any of these steps throws.
     */
    String configUrl;
    // Back is ignored; the screen is closed through its buttons
    @Override
    public void onBackPressed() {
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appvertlist);
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        titleView = (TextView) findViewById(R.id.trendingappspopup);
        recyclerView = (RecyclerView) findViewById(R.id.popuprecycelr);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemAnimator recyclerAnimator = new androidx.recyclerview.widget.DefaultItemAnimator();
        recyclerView.setItemAnimator(recyclerAnimator);
        // Closes only this screen, which returns to whatever started it.
        findViewById(R.id.nopopup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.yespopup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // The static reference is set in MainActivity.onCreate, so this button also
                // finishes the main screen when that screen exists.
                if (MainActivity.currentActivity != null) {
                    MainActivity.currentActivity.finish();
                }
            }
        });
        // The "default" value means no response has been cached yet. In that case nothing is shown
        // until the network reply comes in.
        if (prefs.getString("avxdt", "default").equals("default")) {
            try {
                byte[] urlvalue = Base64.decode(AesUtil.decrypt(CipherClient.iadajd()),
                        Base64.DEFAULT);
                configUrl = new String(urlvalue, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            StringRequest jsonObjectRequest = new StringRequest(Request.Method.GET, configUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // The raw response is cached before it is parsed. A reply that
                                // later fails to parse is still stored, and every later onCreate
                                // takes the cached branch.
                                prefsEditor.putString("avxdt", AesUtil.encrypt(response));
                                prefsEditor.commit();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // The expected shape is an object with an "app" array whose
                                // entries carry id, title, bundle and thumb. A missing key throws
                                // JSONException, which is caught below; the adapter is never set,
                                // so nothing is shown.
                                JSONArray jsonArray = new JSONObject(response)
                                        .getJSONArray("app");
                                appList = new ArrayList<AppInfo>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = (JSONObject) jsonArray.getJSONObject(i);
                                    // Entries for this app's own package are skipped, so the app
                                    // never lists itself.
                                    if (!jsonObject.getString("bundle").equals(getPackageName())) {
                                        AppInfo app = new AppInfo(
                                                jsonObject.getInt("id"),
                                                jsonObject.getString("title"),
                                                jsonObject.getString("bundle"),
                                                jsonObject.getString("thumb"));
                                        appList.add(app);
                                    }
                                }
                                // An empty result leaves the title and list without a
                                // setVisibility(VISIBLE) call.
                                if (appList.size() > 0) {
                                    // The list is shuffled, so the order can differ on each visit.
                                    Collections.shuffle(appList);
                                    titleView.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    recyclerView
                                            .setAdapter(new AppListAdapter(
                                                    AppVertListActivity.this,
                                                    appList));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
            Volley.newRequestQueue(AppVertListActivity.this)
                    .add(jsonObjectRequest);
        } else {
            // Show the cached list first, then refresh the cache in the background
            String response = "";
            try {
                // If decryption throws, response stays "". The JSONObject constructor then throws,
                // and the catch below leaves the list unshown.
                response = AesUtil.decrypt(prefs.getString("avxdt", "default"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                JSONArray jsonArray = new JSONObject(response)
                        .getJSONArray("app");
                appList = new ArrayList<AppInfo>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = (JSONObject) jsonArray.getJSONObject(i);
                    if (!jsonObject.getString("bundle").equals(getPackageName())) {
                        AppInfo app = new AppInfo(
                                jsonObject.getInt("id"),
                                jsonObject.getString("title"),
                                jsonObject.getString("bundle"),
                                jsonObject.getString("thumb"));
                        appList.add(app);
                    }
                }
                if (appList.size() > 0) {
                    Collections.shuffle(appList);
                    titleView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView
                            .setAdapter(new AppListAdapter(AppVertListActivity.this, appList));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                byte[] urlvalue = Base64.decode(AesUtil.decrypt(CipherClient.iadajd()),
                        Base64.DEFAULT);
                configUrl = new String(urlvalue, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This refresh only rewrites the cache. The list on screen keeps the older data, and
            // the new data appears on the next onCreate.
            StringRequest jsonObjectRequest = new StringRequest(Request.Method.GET, configUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                prefsEditor.putString("avxdt", AesUtil.encrypt(response));
                                prefsEditor.commit();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
            Volley.newRequestQueue(AppVertListActivity.this)
                    .add(jsonObjectRequest);
        }
    }

    /**
     * Binds AppInfo entries to rows inflated from allvertlist_item. Each row shows a title and a
     * thumbnail.
     */
    public class AppListAdapter extends RecyclerView.Adapter {

        List<AppInfo> apps;
        Context context;

        public AppListAdapter(Context context, List<AppInfo> apps) {
            this.context = context;
            this.apps = apps;
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            try {
                return apps.size();
            } catch (NullPointerException e) {
                return 0;
            }
        }

        public AppViewHolder createHolder(ViewGroup parent, int viewType) {
            return new AppViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.allvertlist_item, parent, false));
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((AppViewHolder) holder, position);
        }

        public void bindHolder(AppViewHolder holder, final int position) {
            holder.nameView.setText(apps.get(position).getTitle());
            holder.nameView.setSelected(true);
            // Picasso shows placeholderownapp until the thumbnail URL has loaded into the row.
            Picasso.get().load(apps.get(position).getThumb())
                    .placeholder(R.drawable.placeholderownapp).into(holder.thumbView);
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The URI is the R.string.mar prefix followed by the bundle id. If no
                        // activity handles it, the catch retries with the R.string.ply prefix. For
                        // example, a bundle "a.b" at position 2 is appended to the prefix and
                        // opened.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.mar) + appList.get(position).getBundle())));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.ply) + appList.get(position).getBundle())));
                    }
                }
            });
        }

        /**
         * Caches the three views of a row so binding does not look them up again.
         */
        public class AppViewHolder extends RecyclerView.ViewHolder {
            ImageView thumbView;
            TextView nameView;
            CardView cardView;

            public AppViewHolder(View view) {
                super(view);
                thumbView = (ImageView) view.findViewById(R.id.thumb_app);
                nameView = (TextView) view.findViewById(R.id.singleapname);
                cardView = (CardView) view.findViewById(R.id.viewcontainer);
            }
        }
    }
}
