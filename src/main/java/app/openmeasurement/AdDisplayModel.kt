package app.openmeasurement

typealias AdDisplayModel = app.session.AdDisplayModel
