// Stand-in for Flipboard's bottomsheet (com.flipboard.bottomsheet), which no registry serves:
// how the content behind a sheet is transformed; the stand-in only dims it.
package com.flipboard.bottomsheet;

public interface ViewTransformer {
}
