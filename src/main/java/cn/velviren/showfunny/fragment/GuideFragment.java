/*
 * One page of a four-page onboarding guide, with its image chosen by the int argument "who" (1 to
 * 4). Pages 1 to 3 hide the image button. On page 4 the button stores "first" = true in
 * preferences, opens HomePageFragmentActivity and finishes the host activity.
 */
package cn.velviren.showfunny.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.velviren.showfunny.HomePageFragmentActivity;
import cn.velviren.showfunny.R;
import cn.velviren.showfunny.util.SPUtils;

public class GuideFragment extends Fragment
{

    /**
     * The bundle is stored as fragment arguments, so it is available again when the fragment is
     * recreated.
     */
    public static GuideFragment getInstance(Bundle bundle)
    {
        GuideFragment guideFragment = new GuideFragment();
        guideFragment.setArguments(bundle);
        return guideFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // This is null if the fragment was created without getInstance, and b.getInt then fails. A
        // "who" value outside 1 to 4 leaves the image and button as the layout defines them.
        Bundle b = this.getArguments();

        // Inflated without a parent, so the layout params on the root element are not applied
        // against the container.
        View v = inflater.inflate(R.layout.justimageview, null);
        ImageView img = (ImageView) v.findViewById(R.id.img);
        switch (b.getInt("who"))
        {
            case 1:
                img.setImageResource(R.drawable.guide1);
                v.findViewById(R.id.img_button).setVisibility(View.GONE);
                break;
            case 2:
                img.setImageResource(R.drawable.guide2);
                v.findViewById(R.id.img_button).setVisibility(View.GONE);
                break;
            case 3:
                img.setImageResource(R.drawable.guide3);
                v.findViewById(R.id.img_button).setVisibility(View.GONE);
                break;
            case 4:
                img.setImageResource(R.drawable.guide4);
                v.findViewById(R.id.img_button).setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        // 写入SP，记录引导页已看过
                        boolean isUserFirstLogin = true;
                        // Stores "first" as true so that the guide is recorded as seen.
                        SPUtils.put(GuideFragment.this.getActivity(), "first", isUserFirstLogin);
                        Intent intent = new Intent(GuideFragment.this.getActivity(), HomePageFragmentActivity.class);
                        startActivity(intent);
                        // Finishing the host activity keeps the Back button from returning to the
                        // guide.
                        GuideFragment.this.getActivity().finish();
                    }
                });
                break;
        }

        return v;
    }

}
