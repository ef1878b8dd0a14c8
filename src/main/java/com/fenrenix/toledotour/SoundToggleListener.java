/*
 * Click handler that toggles spoken descriptions: it starts or stops speech through ToledoTour,
 * flips the tour's shared descriptionSilent flag, and then sets the icon from the new value of
 * that flag.
 */
package com.fenrenix.toledotour;

import android.view.View;
import android.widget.ImageView;

final class SoundToggleListener
  implements View.OnClickListener
{
  private final ImageView soundIcon;
  private ToledoTour tour;

  SoundToggleListener(ToledoTour tour, ImageView soundIcon)
  {
    this.tour = tour;
    this.soundIcon = soundIcon;
  }

  @Override
  public final void onClick(View v)
  {
    if (this.tour.descriptionSilent)
    {
      this.tour.speakDescription();
      this.tour.descriptionSilent = false;
    }
    else
    {
      this.tour.stopSpeech();
      this.tour.descriptionSilent = true;
    }
    // The icon offers the opposite action: when silent it shows the sound drawable, and while
    // speaking it shows sound_no; a non-zero largeScreen picks the h variants.
    if (this.tour.descriptionSilent)
    {
      if (ToledoTour.largeScreen == 0)
        this.soundIcon.setImageDrawable(this.tour.getResources().getDrawable(R.drawable.sound));
      else
        this.soundIcon.setImageDrawable(this.tour.getResources().getDrawable(R.drawable.soundh));
    }
    else if (ToledoTour.largeScreen == 0)
    {
      this.soundIcon.setImageDrawable(this.tour.getResources().getDrawable(R.drawable.sound_no));
    }
    else
    {
      this.soundIcon.setImageDrawable(this.tour.getResources().getDrawable(R.drawable.sound_noh));
    }
  }
}
