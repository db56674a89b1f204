package com.belretra.parkettstudio;

import com.belretra.generic_client.actions.SingletonAction;

import java.awt.event.ActionEvent;

public abstract class ParkettstudioClient$PreferenceAction extends SingletonAction
  {

  public abstract void performAction();

  @Override
  public void actionPerformed( ActionEvent e )
    {
    // Menu events and direct calls both end in performAction.
    performAction();
    }

  }
