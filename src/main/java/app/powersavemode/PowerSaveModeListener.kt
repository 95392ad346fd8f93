package app.powersavemode

typealias PowerSaveModeListener = app.powersave.PowerSaveModeListener
