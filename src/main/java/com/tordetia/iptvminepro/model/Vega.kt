package com.tordetia.iptvminepro.model

// The JSON of a VEGA provider; every field has a default so Gson fills absent ones with it.

data class VegaProvider(val value: String = "", val displayName: String = "")

data class VegaPost(val title: String = "", val link: String = "", val image: String = "")

data class VegaMeta(
    val title: String = "",
    val synopsis: String = "",
    val image: String = "",
    val type: String = "",
    val linkList: List<VegaLink> = emptyList()
)

data class VegaLink(
    val title: String = "",
    val episodesLink: String? = null,
    val directLinks: List<VegaDirectLink> = emptyList()
)

data class VegaDirectLink(val title: String = "", val link: String = "", val type: String = "")

data class VegaStream(
    val server: String = "",
    val link: String = "",
    val type: String = "",
    val quality: String = "",
    val headers: Map<String, String>? = null
)
