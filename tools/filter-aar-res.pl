#!/usr/bin/perl
# Usage: filter-aar-res.pl SRC_RES_DIR DST_RES_DIR ANDROID_ATTRS_TXT
# (ANDROID_ATTRS_TXT: one name a line, the attrs of the framework-res.apk given to aapt -I)
# Makes an AAR's res/ folder digestible by aapt 1 linked against API 29 framework-res:
#  1. skips resource folders qualified for API >= 30 (-v30 ... -v99): they use android attrs/colors that API 29 lacks
#     (android:lStar, @android:color/system_accent1_*, ...)
#  2. expands aapt2 <macro> resources: drops <macro name="x">body</macro> and replaces every @macro/x by body (macros may nest)
#  3. strips format="..." from <attr name="android:..."> (for aapt 1 that is a redefinition of a framework attr)
#  4. drops repeated <attr name="..."/> lines inside one <declare-styleable> ('Attribute ... has already been defined')
#  5. rewrites the aapt2 shorthand <id name="x"/> as <item type="id" name="x"/>
#  7. rewrites <dimen name="x">30%</dimen> (fraction, aapt 1: "Fraction types not allowed") as <item name="x" type="dimen" format="fraction">30%</item>
#  8. for framework attrs X unknown to that framework-res (e.g. android:lStar, API 31): in styleables renames
#     <attr name="android:X"/> to a local <attr name="android_X" format="reference|string|integer|boolean|color|float|dimension|fraction"/>, so R.styleable.S_android_X still exists
#     (library code reads it; the value then simply never comes from XML), and drops <item name="android:X"> in styles
#  6. in layout/ and navigation/ files turns attribute values "@id/x" into "@+id/x" (aapt 1 rejects forward references to ids declared later)
use strict; use warnings; use File::Find; use File::Path qw(make_path); use File::Copy;
my ($src, $dst, $attrs) = @ARGV; die "usage: $0 SRC DST ATTRS\n" unless $src && $dst && -d $src && $attrs;
my %known; { open my $ah, '<', $attrs or die "$attrs: $!"; while (<$ah>) { chomp; $known{$_} = 1; } }
my (%macro, @files);
find({ no_chdir => 1, wanted => sub {
  return unless -f $_;
  my $rel = substr($_, length($src) + 1);
  my ($dir) = split m{/}, $rel;
  return if $dir =~ /-v(\d+)(?:$|-)/ && $1 >= 30;
  push @files, $rel;
}}, $src);
for my $rel (@files) {
  next unless $rel =~ m{^values[^/]*/.*\.xml$};
  open my $fh, '<', "$src/$rel" or die; local $/; my $t = <$fh>; close $fh;
  while ($t =~ m{<macro\s+name="([^"]+)"\s*>(.*?)</macro>}gs) { $macro{$1} = $2; }
}
sub dedup { my ($o, $b, $c) = @_; my %s;
  $b =~ s{([ \t]*<attr\s+name="([^"]+)"\s*/>[ \t]*\n?)}{ $s{$2}++ ? '' : $1 }ge; return "$o$b$c"; }
for my $rel (@files) {
  my $out = "$dst/$rel"; (my $od = $out) =~ s{/[^/]*$}{}; make_path($od);
  if ($rel !~ /\.xml$/) { copy("$src/$rel", $out) or die "copy $rel: $!"; next; }
  open my $fh, '<', "$src/$rel" or die; local $/; my $t = <$fh>; close $fh;
  $t =~ s{[ \t]*<macro\s+name="[^"]+"\s*>.*?</macro>[ \t]*\n?}{}gs;
  for (1..5) { last unless $t =~ s{\@macro/([A-Za-z0-9_.]+)}{exists $macro{$1} ? $macro{$1} : die "unknown macro $1 in $rel\n"}ge; }
  $t =~ s{(<attr\b[^>]*?)\s+format="[^"]*"([^>]*\bname="android:)}{$1$2}g;
  $t =~ s{(<attr\b[^>]*\bname="android:[^"]*"[^>]*?)\s+format="[^"]*"}{$1}g;
  $t =~ s{="\@id/}{="\@+id/}g if $rel =~ m{^(?:layout|navigation)};
  $t =~ s{<dimen(\s+name="[^"]+")\s*>([0-9.]+%p?)</dimen>}{<item$1 type="dimen" format="fraction">$2</item>}g;
  $t =~ s{<attr\s+name="android:([A-Za-z0-9_]+)"\s*/>}{$known{$1} ? $& : "<attr name=\"android_$1\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>"}ge;
  $t =~ s{[ \t]*<item\s+name="android:([A-Za-z0-9_]+)"[^>]*>[^<]*</item>[ \t]*\n?}{$known{$1} ? $& : ''}ge;
  $t =~ s{<id(\s+name="[^"]+")\s*/>}{<item type="id"$1/>}g;
  $t =~ s{(<declare-styleable\b[^>]*>)(.*?)(</declare-styleable>)}{dedup($1,$2,$3)}gse;
  open my $oh, '>', $out or die; print $oh $t; close $oh;
}
