/*
 * Click handler that moves the tour's photoIndex, which runs from 1 to photoCount, back by one and
 * redisplays the photo with showPhoto.
 */
package com.fenrenix.toledotour;

import android.view.View;

final class StepBackListener
  implements View.OnClickListener
{
  private ToledoTour tour;

  StepBackListener(ToledoTour tour)
  {
    this.tour = tour;
  }

  @Override
  public final void onClick(View v)
  {
    // With photoCount 0 the click does nothing; with photoCount 3, index 1 steps to 0 and wraps to
    // 3.
    if (this.tour.photoCount > 0)
    {
      this.tour.photoIndex -= 1;
      // wrap around to the last photo
      if (this.tour.photoIndex == 0)
        this.tour.photoIndex = this.tour.photoCount;
      this.tour.showPhoto();
    }
  }
}
