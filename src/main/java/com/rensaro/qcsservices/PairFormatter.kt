package com.rensaro.qcsservices

// Formats a (field, direction) pair as "field,direction".
internal val PairFormatter: (Pair<String, Direction>) -> CharSequence = { (field, direction) ->
    "$field,$direction"
}
