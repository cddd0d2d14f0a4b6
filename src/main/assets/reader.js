// Reader script of the chapter pages. Main2Activity's TtsWebViewClient runs these functions
// through javascript: URLs, and they call back the interface that it registers as "android".
// A piece is one heading or paragraph of the page, in page order, numbered from 0.
function pieces() {
    return document.querySelectorAll("h1, p");
}

// Hands piece i to be spoken, or tells the reader that the page has been read to its end.
function readtext(i) {
    var all = pieces();
    if (i < all.length) {
        android.initQueue(all[i].textContent, String(i));
    } else {
        android.end();
    }
}

// next is true when an utterance has finished: reading goes on with piece i. It is false when the
// page has just loaded, and then there is nothing to read.
function again(next, i) {
    if (next) {
        readtext(i);
    }
}

// Every piece in colour, none marked.
function changeall(colour) {
    var all = pieces();
    for (var k = 0; k < all.length; k++) {
        all[k].style.color = colour;
        all[k].style.backgroundColor = "";
    }
}

// Every piece in colour, and piece i marked as the one being read.
function changeallcolor(i, colour) {
    changeall(colour);
    var all = pieces();
    if (i < all.length) {
        all[i].style.backgroundColor = "yellow";
    }
}

// A tap on a piece moves reading to it.
function idtap(event) {
    var all = pieces();
    for (var k = 0; k < all.length; k++) {
        if (all[k].contains(event.target)) {
            android.setCount(String(k));
        }
    }
}
