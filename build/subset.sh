#!/usr/bin/env bash
# Copies the files that compile-list.txt names (bash globs relative to src/main/java, "!" removes) to a folder.
set -euo pipefail
list=$1; src=$2; out=$3
shopt -s globstar nullglob
rm -rf "$out"; mkdir -p "$out"
declare -A keep=()
cd "$src"
while IFS= read -r line || [ -n "$line" ]; do
  line=${line%%#*}; line=$(echo "$line" | xargs)
  [ -z "$line" ] && continue
  if [[ $line == !* ]]; then for f in ${line:1}; do unset "keep[$f]"; done
  else for f in $line; do keep[$f]=1; done; fi
done < "$list"
for f in "${!keep[@]}"; do mkdir -p "$out/$(dirname "$f")"; cp "$f" "$out/$f"; done
echo "subset: ${#keep[@]} files"
