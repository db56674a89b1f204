package com.belretra.parkettstudio;

import com.belretra.util.PSDReader;

final class LayerFilter implements PSDReader.LayerReadPolicy
    {
    LayerFilter ( PSDConverter converter )
      {
      }


    // nur die Hauptebene und die Ebene "boden" werden gelesen
    @Override
    public final boolean acceptLayer ( int i, PSDReader.LayerInfo paramLayerInfo )
      {
      // Layer 0 is always read. Any other layer is read only if it is named "boden", in any letter
      // case.
      if ((i == 0) || ("boden".equalsIgnoreCase(paramLayerInfo.getName())))
        return true;
      return false;
      }
  }
