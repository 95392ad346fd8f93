package app.display

typealias AdDisplayModel = app.session.AdDisplayModel
