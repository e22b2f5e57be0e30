package com.ixmeza.mobileplayer.externalEntry;

import a.a.a.a.f;

class ExternalSdkInitRunnable implements Runnable{

    final EntryPointActivity context;

    ExternalSdkInitRunnable(EntryPointActivity context) {
        this.context = context;
    }

    @Override
    public void run() {
        f.a(context.context, new com.a.a.a_2());
    }

}
