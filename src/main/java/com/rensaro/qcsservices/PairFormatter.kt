package com.rensaro.qcsservices

// Formats a (field, direction) pair as "field,direction".
internal val PairFormatter: (Pair<String, Direction>) -> CharSequence = { (symbol, direction) ->
    "$symbol,$direction"
}
